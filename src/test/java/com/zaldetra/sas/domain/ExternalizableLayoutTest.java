/*
 * Serializes each transfer object with Java object streams and reads it back, checking which
 * fields survive the stream layout and which come back as fixed values. Every test goes through
 * roundTrip, which also checks that reading the object stops exactly where the next stream entry
 * begins. Several tests build nested graphs (filters with groups, notebooks with pages and groups,
 * metrics with counter arrays and maps) so that nested lists and arrays are carried too. Some
 * assertions expect values that differ from what was set, such as a saved flag read back false or
 * an extra slot in the slot list.
 */
package com.zaldetra.sas.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sas.domain.advancedfilter.AdvanceFilterObject;
import com.zaldetra.sas.domain.advancedfilter.CriteriaGroup;
import com.zaldetra.sas.domain.advancedfilter.CriteriaTask;
import com.zaldetra.sas.domain.component.DeviceMetricsDataObject;
import com.zaldetra.sas.domain.csa.executor.response.ComponentExecutionResult;
import com.zaldetra.sas.domain.csa.executor.response.ModelExecutionResult;
import com.zaldetra.sas.domain.csa.executor.response.RelationExecutionResult;
import com.zaldetra.sas.domain.csa.model.Action;
import com.zaldetra.sas.domain.datacache.DataQueryContext;
import com.zaldetra.sas.domain.datacache.DataSearchCriteria;
import com.zaldetra.sas.domain.datacache.TopologyDataQueryContext;
import com.zaldetra.sas.domain.notebook.Graph;
import com.zaldetra.sas.domain.notebook.NotebookConfiguration;
import com.zaldetra.sas.domain.notebook.NotebookGroup;
import com.zaldetra.sas.domain.notebook.NotebookPage;
import com.zaldetra.sas.domain.notebook.NotebookRestriction;
import com.zaldetra.sas.domain.notebook.PageParameter;
import com.zaldetra.sas.domain.notebook.RestrictionCondition;
import com.zaldetra.sas.domain.topology.expression.ExpressionConstantOperand;
import com.zaldetra.sas.domain.topology.expression.ExpressionElt;
import com.zaldetra.sas.domain.topology.expression.ExpressionOperator;
import com.zaldetra.sas.domain.topology.expression.ExpressionVariableOperand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Write, read back, compare: the hand-written stream layouts of the transfer objects.
 */
public class ExternalizableLayoutTest {

	/**
	 * Writes the object, then the string "end", into one stream. After the object is read back,
	 * the next entry must still be "end", so the object's reading must stop where its own data
	 * ends. The unchecked cast hands back the caller's type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.writeObject("end");
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		T read = (T) in.readObject();
		assertEquals("end", in.readObject());
		return read;
	}

	@Test
	public void advancedFilterKeepsItsNestedCriteria() throws Exception {
		CriteriaTask task = new CriteriaTask();
		task.setSlotName("severity");
		task.setSlotOperator(":equals");
		task.setValue("CRITICAL");
		// The inner task has a joining operator but no slot operator; only its value is checked
		// after reading.
		CriteriaTask inner = new CriteriaTask();
		inner.setOperator("AND");
		inner.setSlotName("status");
		inner.setValue("OPEN");
		CriteriaGroup group = new CriteriaGroup();
		group.setOperator("OR");
		group.setBracketType("(");
		// Raw lists, as the criteria list holds both tasks and groups.
		group.setTaskGroupList(new ArrayList(Arrays.asList(inner)));
		AdvanceFilterObject filter = new AdvanceFilterObject();
		filter.setFilterId(7);
		filter.setFilterName("mine");
		filter.setCellName("cell1");
		// Set true here, but the read object reports false, so the layout does not carry this
		// flag.
		filter.setIsSavedFilter(true);
		filter.setCriteriaList(new ArrayList(Arrays.asList(task, group)));

		AdvanceFilterObject read = roundTrip(filter);
		assertEquals(7, read.getFilterId());
		assertEquals("mine", read.getFilterName());
		assertEquals("cell1", read.getCellName());
		assertFalse(read.getIsSavedFilter());
		// List order survives: index 0 is the task and index 1 the group, whose own list still
		// holds the inner task.
		CriteriaTask readTask = (CriteriaTask) read.getCriteriaList().get(0);
		assertEquals(":equals", readTask.getSlotOperator());
		assertEquals("CRITICAL", readTask.getValue());
		CriteriaGroup readGroup = (CriteriaGroup) read.getCriteriaList().get(1);
		assertEquals("(", readGroup.getBracketType());
		assertEquals("OPEN", ((CriteriaTask) readGroup.getTaskGroupList().get(0)).getValue());
	}

	@Test
	public void metricsObjectKeepsCountersIndicatorsAndAnUnsetOrder() throws Exception {
		DeviceMetricsDataObject device = new DeviceMetricsDataObject();
		device.setName("host1");
		device.setType(ManagedObject.COMPONENT_DEVICE);
		device.setCurrentSeverity("MAJOR");
		device.setIpAddress("10.0.0.1");
		Counter critical = new Counter();
		critical.setDescription("CRITICAL");
		critical.setCount(3);
		Counter p1 = new Counter();
		p1.setDescription("PRIORITY_1");
		p1.setCount(2);
		// The same Counter object is used by the device and by the category below; both reads
		// expect its count of 3.
		device.setSeverityCounters(new Counter[] { critical });
		device.setPriorityCounters(new Counter[] { p1 });
		IndicatorData cpu = new IndicatorData();
		cpu.setValue(87.5);
		// The metric map holds one entry; its double value is compared with zero tolerance after
		// reading.
		device.setMetricIndicator(Collections.singletonMap("cpu", cpu));
		CategorySeverity network = new CategorySeverity();
		network.setCategoryName(NGPCategory.NETWORK.getValue());
		network.setCurrentSeverity("MINOR");
		network.setSeverityCount(new Counter[] { critical });
		device.setCategorySeverities(new CategorySeverity[] { network });

		DeviceMetricsDataObject read = roundTrip(device);
		// Order was never set, so it reads back null rather than a number; after setOrder(4) it
		// must come back as 4.
		assertNull(read.getOrder());
		assertEquals("host1", read.getName());
		assertEquals(ManagedObject.COMPONENT_DEVICE, read.getType());
		assertEquals("MAJOR", read.getCurrentSeverity());
		assertEquals("10.0.0.1", read.getIpAddress());
		assertEquals("CRITICAL", read.getSeverityCounters()[0].getDescription());
		assertEquals(3, read.getSeverityCounters()[0].getCount());
		assertEquals("PRIORITY_1", read.getPriorityCounters()[0].getDescription());
		assertEquals(87.5, read.getMetricIndicator().get("cpu").getValue(), 0);
		assertEquals(NGPCategory.NETWORK.getValue(), read.getCategorySeverities()[0].getCategoryName());
		assertEquals("MINOR", read.getCategorySeverities()[0].getCurrentSeverity());
		assertEquals(3, read.getCategorySeverities()[0].getSeverityCount()[0].getCount());

		device.setOrder(4);
		assertEquals(Integer.valueOf(4), roundTrip(device).getOrder());
	}

	@Test
	public void graphKeepsItsPoints() throws Exception {
		Graph graph = new Graph();
		graph.addGraphCoordinate(10, 20);
		graph.addGraphCoordinate(11, 25);
		// Two points were added, so the read graph must list two coordinate objects.
		assertEquals(2, roundTrip(graph).getGraphCoordinatesObject().size());
	}

	@Test
	public void modelExecutionResultKeepsItsComponentAndRelationResults() throws Exception {
		ComponentExecutionResult component = new ComponentExecutionResult();
		component.setName("web01");
		component.setAction(Action.CREATE);
		// isActionSucess and setActionSucess are used as named.
		component.setActionSucess(true);
		RelationExecutionResult relation = new RelationExecutionResult();
		relation.setConsumerName("web01");
		relation.setProviderName("db01");
		relation.setAction(Action.CREATE);
		// The relation carries an error string alongside its action; both must be read back.
		relation.setError("no such provider");
		ModelExecutionResult result = new ModelExecutionResult();
		result.setComponents(new ArrayList<ComponentExecutionResult>(Arrays.asList(component)));
		result.setRelations(new ArrayList<RelationExecutionResult>(Arrays.asList(relation)));

		ModelExecutionResult read = roundTrip(result);
		assertEquals("web01", read.getComponents().get(0).getName());
		assertTrue(read.getComponents().get(0).isActionSucess());
		assertEquals("db01", read.getRelations().get(0).getProviderName());
		assertEquals(Action.CREATE, read.getRelations().get(0).getAction());
		assertEquals("no such provider", read.getRelations().get(0).getError());
	}

	@Test
	public void notebookKeepsPagesGroupsAndRestrictions() throws Exception {
		RestrictionCondition condition = new RestrictionCondition();
		condition.setName("CLASS");
		condition.setValue("EVENT");
		condition.setType("class");
		NotebookRestriction restriction = new NotebookRestriction();
		restriction.addCondition(condition);
		PageParameter parameter = new PageParameter();
		parameter.setName("msg");
		NotebookGroup child = new NotebookGroup();
		child.setRendererName("table");
		NotebookGroup group = new NotebookGroup();
		group.setRendererName("form");
		group.addRestriction(restriction);
		group.addParam(parameter);
		group.addGroup(child);
		group.setAttrMap(Collections.singletonMap("columns", "2"));
		NotebookPage page = new NotebookPage();
		page.setName("Details");
		page.addGroup(group);
		NotebookConfiguration configuration = new NotebookConfiguration();
		// Four levels: configuration, page, group and child group, with a restriction, a
		// condition, a parameter and an attribute map on the group.
		configuration.addPage(page);

		// Only the first group of the first page is inspected, but all its nested parts are
		// checked from it.
		NotebookGroup read = roundTrip(configuration).getPages().get(0).getGroups().get(0);
		assertEquals("form", read.getRendererName());
		assertEquals("2", read.getAttrMap().get("columns"));
		assertEquals("msg", read.getParams().get(0).getName());
		assertEquals("table", read.getGroups().get(0).getRendererName());
		assertEquals("EVENT", read.getRestrictions().get(0).getConditions().get(0).getValue());
	}

	@Test
	public void topologyQueryKeepsItsExpressionsWithoutFlagsSet() throws Exception {
		List<ExpressionElt> criteria = new ArrayList<ExpressionElt>();
		criteria.add(new ExpressionVariableOperand("Name"));
		criteria.add(new ExpressionOperator(ExpressionOperator.ExpressionOperatorType.EQUALS));
		criteria.add(new ExpressionConstantOperand<String>("web01"));
		TopologyDataQueryContext context = new TopologyDataQueryContext();
		context.setComponentCriteriaList(criteria);

		TopologyDataQueryContext read = roundTrip(context);
		// Start index and offset were never set; the read object reports 1 and 200.
		assertEquals(1, read.getStartIndex());
		assertEquals(200, read.getOffset());
		// The list's toString shows each element's variable name, operator type or constant in
		// order, so the three elements and their order both survive.
		assertEquals("[Name, EQUALS, web01]", read.getComponentCriteriaList().toString());
		// The utilization flag reads back false while unset and true once set before writing.
		assertFalse(read.isUtilizationDataNeeded());
		context.setUtilizationDataNeeded(true);
		assertTrue(roundTrip(context).isUtilizationDataNeeded());
	}

	@Test
	public void dataQueryKeepsItsSlotsAndQueryMode() throws Exception {
		// Arguments: start 1, count 50, null, an empty criteria list and a slot list holding only
		// NAME.
		DataQueryContext context = new DataQueryContext(1, 50, null, new ArrayList<DataSearchCriteria>(), Arrays.asList("NAME"));
		context.setQueryMode(DataQueryContext.QUERY_SELECT_MODE);
		context.setQueryId(12);
		context.setQueryString("ALL format BAROC from CORE_DATA END");

		DataQueryContext read = roundTrip(context);
		// The slot list read back has CLASS after NAME though only NAME was given, so CLASS is
		// added somewhere between construction and reading.
		assertEquals(Arrays.asList("NAME", "CLASS"), read.getSlotList());
		assertEquals(DataQueryContext.QUERY_SELECT_MODE, read.getQueryMode());
		assertEquals(12, read.getQueryId());
		assertEquals("ALL format BAROC from CORE_DATA END", read.getQueryString());
	}
}
