/*
 * Per-cell cache of knowledge-base metadata: protocol version, enumeration types, event and data
 * models, and class lookups, each keyed by a CellIdentifier. Most per-cell methods declare
 * CellNotRegisteredException, so the cell has to be registered first. Lookups come with and
 * without a protocol version. The cache also holds display settings that take no cell (time zone,
 * date style and format, locale, resource strings). It keeps registries that map a value type and
 * slot name to a table renderer, a table editor or a slot component, and KbConfigListener
 * instances can be added and removed.
 */
package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.util.CellIdentifier;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * KBCache interface.
 */
public interface IMcKbCache {

	public List getCellIds();

	public boolean isCellRegistered(CellIdentifier cellIdentifier);

	/**
	 * Once register has been called for a cell, the methods that declare
	 * CellNotRegisteredException accept that cell.
	 */
	public void register(CellIdentifier cellIdentifier);

	public void unregister(CellIdentifier cellIdentifier);

	/**
	 * unset declares CellNotRegisteredException, unlike unregister, so it expects a cell that is
	 * still registered.
	 */
	public void unset(CellIdentifier cellIdentifier)
			throws CellNotRegisteredException;

	/**
	 * The setter takes a boxed Integer, while the getters return int; the second getter takes a
	 * fallback int.
	 */
	public void setProtocolVersion(CellIdentifier cellIdentifier,
			Integer protocolVersion) throws CellNotRegisteredException;

	public int getProtocolVersion(CellIdentifier cellIdentifier)
			throws CellNotRegisteredException;

	public int getProtocolVersion(CellIdentifier cellIdentifier,
			int defaultValue) throws CellNotRegisteredException;

	/**
	 * Enum types are kept per cell in a raw Map. addEnumType builds one EnumerationType from a
	 * type name and a string array and returns it.
	 */
	public void setEnumTypes(CellIdentifier cellIdentifier, Map enumTypes)
			throws CellNotRegisteredException;

	public EnumerationType addEnumType(CellIdentifier cellIdentifier,
			String enumType, String[] attributes)
			throws CellNotRegisteredException;

	public Map getEnumTypes(CellIdentifier cellIdentifier)
			throws CellNotRegisteredException;

	public EnumerationType getEnumType(CellIdentifier cellIdentifier,
			String enumType) throws CellNotRegisteredException;

	/**
	 * Overloads that take protocolVersion select by version as well as by cell.
	 */
	public Map getEnumTypes(CellIdentifier cellIdentifier, int protocolVersion)
			throws CellNotRegisteredException;

	/**
	 * modelType is a byte, the same type that IMcClass.getModelType returns.
	 */
	public McModel getModel(CellIdentifier cellIdentifier, byte modelType)
			throws CellNotRegisteredException;

	public McModel getModel(CellIdentifier cellIdentifier, byte modelType,
			int protocolVersion) throws CellNotRegisteredException;

	/**
	 * The event and data models have their own setters and getters, besides getModel by model
	 * type.
	 */
	public void setEventModel(CellIdentifier cellIdentifier, McModel eventModel)
			throws CellNotRegisteredException;

	public McModel getEventModel(CellIdentifier cellIdentifier)
			throws CellNotRegisteredException;

	public McModel getEventModel(CellIdentifier cellIdentifier,
			int protocolVersion) throws CellNotRegisteredException;

	public void setDataModel(CellIdentifier cellIdentifier, McModel dataModel)
			throws CellNotRegisteredException;

	public McModel getDataModel(CellIdentifier cellIdentifier)
			throws CellNotRegisteredException;

	public McModel getDataModel(CellIdentifier cellIdentifier,
			int protocolVersion) throws CellNotRegisteredException;

	/**
	 * Lookups by oid also declare OidFormatException, which lookups by name do not. Each kind of
	 * lookup has four overloads, with and without modelType and protocolVersion.
	 */
	public McClass getClassByOid(CellIdentifier cellIdentifier, String classOid)
			throws CellNotRegisteredException, OidFormatException;

	public McClass getClassByOid(CellIdentifier cellIdentifier, byte modelType,
			String classOid) throws CellNotRegisteredException,
			OidFormatException;

	public McClass getClassByOid(CellIdentifier cellIdentifier, String classOid,
			int protocolVersion) throws CellNotRegisteredException,
			OidFormatException;

	public McClass getClassByOid(CellIdentifier cellIdentifier, byte modelType,
			String classOid, int protocolVersion)
			throws CellNotRegisteredException, OidFormatException;

	public McClass getClassByName(CellIdentifier cellIdentifier,
			byte modelType, String className)
			throws CellNotRegisteredException;

	public McClass getClassByName(CellIdentifier cellIdentifier,
			byte modelType, String className, int protocolVersion)
			throws CellNotRegisteredException;

	public McClass getClassByName(CellIdentifier cellIdentifier,
			String className) throws CellNotRegisteredException;

	public McClass getClassByName(CellIdentifier cellIdentifier,
			String className, int protocolVersion)
			throws CellNotRegisteredException;

	/**
	 * These settings, down to getResourceString, take no CellIdentifier, so they are not kept per
	 * cell.
	 */
	public void setTimeZoneId(String timeZoneId);

	public String getTimeZoneId();

	public void setDateStyle(int dateStyle);

	public int getDateStyle();

	public void setDateFormat(DateFormat dateFormat);

	public DateFormat getDateFormat();

	public void setLocale(Locale locale);

	public Locale getLocale();

	public String getResourceString(String key);

	public String getResourceString(String key, String defaultValue);

    /**
     * Takes the slot itself, while setNoImportSlots takes a set of slot names.
     */
    public boolean getIsImportSlot(IMcSlot mcSlot);      
	
	public void addKbConfigListener(KbConfigListener kbConfigListener);

	public void removeKbConfigListener(KbConfigListener kbConfigListener);

	public void setNoImportSlots(Set slotNames);

	/**
	 * Renderers are registered by class name as a String, whereas getMcSlotRenderer returns a
	 * TableCellRenderer; editors, by contrast, are registered as objects.
	 */
	public void addMcSlotRenderer(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName, String rendererClassName)
			throws CellNotRegisteredException;

	/**
	 * Each registry operation has a per-cell form, which declares CellNotRegisteredException, and
	 * a form with no cell.
	 */
	public void addMcSlotRenderer(ValueType valueTypeName, String mcSlotName,
			String rendererClassName);

	public void removeMcSlotRenderer(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName)
			throws CellNotRegisteredException;

	public void removeMcSlotRenderer(ValueType valueTypeName, String mcSlotName);

	public TableCellRenderer getMcSlotRenderer(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName)
			throws CellNotRegisteredException;

	public TableCellRenderer getMcSlotRenderer(ValueType valueTypeName,
			String mcSlotName);

	public void addMcSlotEditor(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName, TableCellEditor editor)
			throws CellNotRegisteredException;

	public void addMcSlotEditor(ValueType valueTypeName, String mcSlotName,
			TableCellEditor editor);

	public void removeMcSlotEditor(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName)
			throws CellNotRegisteredException;

	public void removeMcSlotEditor(ValueType valueTypeName, String mcSlotName);

	public TableCellEditor getMcSlotEditor(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName)
			throws CellNotRegisteredException;

	public TableCellEditor getMcSlotEditor(ValueType valueTypeName,
			String mcSlotName);

	/**
	 * Like renderers, slot components are registered by class name.
	 */
	public void addMcSlotComponent(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName,
			String componentClassName) throws CellNotRegisteredException;

	public void addMcSlotComponent(ValueType valueTypeName, String mcSlotName,
			String componentClassName);

	public void removeMcSlotComponent(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName)
			throws CellNotRegisteredException;

	public void removeMcSlotComponent(ValueType valueTypeName, String mcSlotName);

	/**
	 * This overload takes the slot itself and declares no CellNotRegisteredException, unlike the
	 * form that takes a value type and a slot name.
	 */
	public ISlotComponent getMcSlotComponent(CellIdentifier cellIdentifier,
			IMcSlot mcSlot);

	public ISlotComponent getMcSlotComponent(CellIdentifier cellIdentifier,
			ValueType valueTypeName, String mcSlotName)
			throws CellNotRegisteredException;

	public ISlotComponent getMcSlotComponent(ValueType valueTypeName,
			String mcSlotName);

	/**
	 * Looks a component up by enumeration type alone, with no cell or slot name.
	 */
	public ISlotComponent getMcSlotComponent(EnumerationType enumType);

	/**
	 * Component for a representation type and a slot value string; the overload below also takes
	 * an enumeration type.
	 */
	public ISlotComponent getSlotValueComponent(
			RepresentationType representationType, String slotValue);

	public ISlotComponent getSlotValueComponent(
			RepresentationType representationType, String slotValue,
			EnumerationType enumType);

}
