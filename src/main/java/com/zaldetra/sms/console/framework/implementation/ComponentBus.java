/*
 * Routes data between components through named channels. Producers and consumers register per
 * channel in two tables of Vectors that share one lock. Requests go to every producer of a
 * channel, and data-available events go to the channel's consumers, either each on its own new
 * thread or in turn on the caller's thread. Every request takes a number from a counter that only
 * rises. The two login-state channels also start a watcher thread that disables the matching login
 * or logout action until all consumer threads are done. Vetoable producers and consumers sit in
 * separate tables, and a veto request asks every producer whether it vetoes.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.IX;
import com.zaldetra.sms.console.components.mccscmpnt.MccsActions;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.II18NSite;
import com.zaldetra.sms.console.framework.IMessageSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.CBDataRequestEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.componentbus.IVetoableConsumer;
import com.zaldetra.sms.console.framework.componentbus.IVetoableProducer;
import com.zaldetra.sms.console.framework.componentbus.VetoRequestEvent;
import com.zaldetra.sms.console.framework.componentbus.VetoResponseEvent;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.JWaitDialog;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Default implementation of a component bus.
 */
public class ComponentBus extends AbstractComponentBus {
	// Hashtables of Vectors.
	// KEY:Vector, where Vector contains all producers that
	// signed up for this channel (or a consumer).
	private Hashtable _producerHT = new Hashtable();
	/**
	 * Holds consumers in the same shape as _producerHT. A channel key is removed as soon as its
	 * Vector empties, so the fire methods read a missing key as "no subscribers".
	 */
	private Hashtable _consumerHT = new Hashtable();

	// Sync lock
	private Object _syncLock = new Object();

	/**
	 * Stay null until init runs. Almost every method calls _debug_site without a null check, so
	 * registration and firing need init to have run first.
	 */
	private IDebugSite _debug_site;
	private IMessageSite _msg_site;

	// query id
	private long queryId = 0;

	// vetoable producer and consumer
	private Hashtable vetoProducers = new Hashtable();
	/**
	 * These veto tables are locked on themselves rather than on _syncLock. Their Vectors stay in
	 * place when they empty, so an emptied channel keeps its key.
	 */
	private Hashtable vetoConsumers = new Hashtable();

	/**
	 * Framework bundle that holds the no-producer error texts.
	 */
	private static final String RESOURCE_FILE_NAME = "misc";
	private static final String NO_PRODUCER_CHANNEL = "no.producer.for.channel";
	private static final String NO_PRODUCER_DATATYPE = "no.producer.for.datatype";
	/**
	 * Name of the system property that holds the login wait time in milliseconds.
	 */
	private static final String IX_INIT_TIME_KEY = "init_time";
	/**
	 * Product type value that switches the login wait dialog to its alternate title.
	 */
	private static final String TRUESIGHT	= "TrueSight";

	public ComponentBus() {
		super();
	}

	/**
	 * Must run before producers register, because it caches the debug and message sites from the
	 * Framework singleton.
	 */
	public void init() {
		super.init();
		_debug_site = Framework.getInstance().getDebugSite();
		_msg_site = Framework.getInstance().getMessageSite();
	}

	/**
	 * @param producerCpnt
	 *            The producer component to add
	 */
	public void addProducer(ICBDataProducer producerCpnt, String dataType) throws NullPointerException {
		// One lock guards both registration tables and the query counter, so register, remove and
		// asynchronous fire calls never overlap.
		synchronized (_syncLock) {
			if (producerCpnt == null) {
				throw new NullPointerException("ComponentBus.addProducer cannot accept null as a parameter");
			}

			// getMyVector hands back a new Vector that is not yet stored when the channel is
			// unknown, so the put below is what creates the entry. A producer that equals one
			// already listed is ignored.
			Vector producerVector = getMyVector(_producerHT, dataType);

			if (!producerVector.contains(producerCpnt)) {
				producerVector.addElement(producerCpnt);
				_producerHT.put(dataType, producerVector);
				_debug_site.debugIt("Adding producer for " + dataType, "ComponentBus", 1);
			}
		}
	}

	/**
	 * If the channel is unknown, the new empty Vector makes this remove a key that is not there,
	 * which changes nothing. The debug line is still written.
	 */
	public void removeProducer(ICBDataProducer producerCpnt, String dataType) {
		synchronized (_syncLock) {
			Vector producerVector = getMyVector(_producerHT, dataType);
			producerVector.removeElement(producerCpnt);
			if (producerVector.isEmpty())
				_producerHT.remove(dataType);
			else
				_producerHT.put(dataType, producerVector);
			_debug_site.debugIt("Removing producer for " + dataType, "ComponentBus", 1);

		}
	}

	/**
	 * Visits every channel and writes a debug line for each one, including channels where this
	 * producer was not registered.
	 */
	public void removeProducer(ICBDataProducer producerCpnt) {
		synchronized (_syncLock) {
			Enumeration enu = _producerHT.keys();
			while (enu.hasMoreElements()) {
				String key = (String) enu.nextElement();
				Vector producerVector = (Vector) _producerHT.get(key);
				producerVector.removeElement(producerCpnt);
				if (producerVector.isEmpty())
					_producerHT.remove(key);
				else
					_producerHT.put(key, producerVector);
				_debug_site.debugIt("Removing producer: " + key, "ComponentBus", 1);
			}
		}
	}

	/**
	 * @param consumerCpnt
	 *            The consumer component to add
	 */
	public void addConsumer(ICBDataConsumer consumerCpnt, String dataType) throws NullPointerException {
		synchronized (_syncLock) {
			if (consumerCpnt == null) {
				throw new NullPointerException("ComponentBus.addConsumer cannot accept null as a parameter");
			}

			// Follows the same rules as addProducer: the entry is stored on first use and
			// duplicates are skipped.
			Vector consumerVector = getMyVector(_consumerHT, dataType);
			if (!consumerVector.contains(consumerCpnt)) {
				consumerVector.addElement(consumerCpnt);
				_consumerHT.put(dataType, consumerVector);
				// The only place that checks _debug_site for null, so consumers can register
				// before init has run.
				if(_debug_site != null)
					_debug_site.debugIt("Adding consumer for " + dataType, "ComponentBus", 1);
			}
		}
	}

	public void removeConsumer(ICBDataConsumer consumerCpnt, String dataType) {
		synchronized (_syncLock) {
			Vector consumerVector = getMyVector(_consumerHT, dataType);
			consumerVector.removeElement(consumerCpnt);
			if (consumerVector.isEmpty())
				_consumerHT.remove(dataType);
			else
				_consumerHT.put(dataType, consumerVector);
			_debug_site.debugIt("Removing consumer for " + dataType, "ComponentBus", 1);
		}
	}

	public void removeConsumer(ICBDataConsumer consumerCpnt) {
		synchronized (_syncLock) {
			Enumeration enu = _consumerHT.keys();
			while (enu.hasMoreElements()) {
				String key = (String) enu.nextElement();
				Vector consumerVector = (Vector) _consumerHT.get(key);
				consumerVector.removeElement(consumerCpnt);
				if (consumerVector.isEmpty())
					_consumerHT.remove(key);
				else
					_consumerHT.put(key, consumerVector);
				_debug_site.debugIt("Removing consumer: " + key, "ComponentBus", 1);

			}
		}
	}

	/**
	 * Sends the request with no payload.
	 */
	public long fireDataRequest(ICBDataConsumer consumerCpnt, String dataChannel) {
		return fireDataRequest(consumerCpnt, dataChannel, null);
	}

	public long fireDataRequest(ICBDataConsumer consumerCpnt, String dataChannel, Object data) {
		Vector producers;
		synchronized (_syncLock) {
			
			// The event takes the current counter value, then the counter rises. The number
			// returned at the end is read after the lock is released. For example, with queryId at
			// 5 the event carries 5 and the caller receives 6, or more if other requests came in
			// meanwhile.
			final CBDataRequestEvent dataRequestEvent =
					new CBDataRequestEvent(consumerCpnt, dataChannel, data, queryId);
			// for every data request, update query id
			queryId++;
			
			producers = (Vector) _producerHT.get(dataChannel);
			// When the channel has no producers, an empty Vector makes the loop run zero times,
			// and the error below still fires.
			Enumeration enu = (null == producers ? new Vector() : producers).elements();
			while (enu.hasMoreElements()) {
				final ICBDataProducer producer = (ICBDataProducer) enu.nextElement();
				_debug_site.debugIt("Firing data REQUEST on channel \"" + dataChannel
						+ "\" to producer \"" + producer + "\"", "ComponentBus", 1);
				// Each producer runs on its own thread, so this method returns without waiting for
				// any of them. A producer's exception is logged on its thread and never reaches
				// the caller.
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							producer.dataRequest(dataRequestEvent);
						} catch (Exception e) {
							_debug_site.debugItException("Unknown error has occurred.", e,
									"ComponentBus", 3);
							e.printStackTrace();
						}
					}
				});
				// Thread names take the form channel + ".DR (" + producer + ")", which lets the
				// request threads be told apart in thread dumps.
				t.setName(dataChannel + ".DR (" + producer + ")");
				t.start();
			}
		}
		// With no producer, an error naming the channel is sent, after the lock is released, and no
		// thread is started.
		if (null == producers) {
			// The message is the bundle text, a space, the channel name and a period.
			II18NSite rbSite = Framework.getInstance().getI18NSite();
			ResourceBundle miscResource = rbSite.getFrameworkResource(RESOURCE_FILE_NAME);
			_msg_site.sendErrorMsg(null, miscResource.getString(NO_PRODUCER_CHANNEL)
					+ " " + dataChannel + ".");
		}
		return queryId;
	}

	/**
	 * Holds _syncLock for the whole fan-out, so registration calls wait until every consumer
	 * thread has been started. They do not wait for those threads to finish.
	 */
	public void fireDataAvailable(CBDataAvailableEvent dataAvaiEvent, String dataChannel) {
		synchronized (_syncLock) {
			final IComponentBusEvent cbe = dataAvaiEvent;
			Vector consumers = (Vector) _consumerHT.get(dataChannel);

			// Unlike a request with no producer, this case only writes a debug line and shows the
			// user nothing.
			if (null == consumers) {
				// just print it out as a debug statement
				_debug_site.debugIt("Firing data AVAILABLE on channel \"" + dataChannel
						+ "\" without consumers.", "ComponentBus", 1);
				return;
			}
			
			Thread loginCheck;
			final HashSet<Thread> loginThreads;
			// This check matches case exactly, while the delivery filter below compares
			// "produce_login_state" without regard to case. A differently cased login channel is
			// therefore delivered without a watcher.
			if ("produce_login_state".equals(dataChannel)
					|| dataChannel.equals("http_produce_data_login_state")) {
				loginThreads = new HashSet<>();
				// The watcher is built here but started only after the delivery loop, so
				// loginThreads already holds every consumer thread when it begins polling.
				loginCheck = new Thread() {
					public void run() {
						MccsActions actions = MccsActions.getInstance();
						ConsoleAction _login_action = actions.getLoginAction();
						ConsoleAction _logout_action = actions.getLogoutAction();
						Vector data = null;
						// The payload must be either MccsResponseData or ICBResponseData, and its
						// data must be a Vector whose first element is the login state as a
						// Boolean. Anything else throws inside the watcher thread.
						Object objTemp = cbe.getData();
						if (objTemp instanceof MccsResponseData) {
							data = (Vector) ((MccsResponseData) objTemp).getData();
						} else {
							ICBResponseData ird = (ICBResponseData) cbe.getData();
							data = (Vector) ird.getData();
						}
						Boolean state = (Boolean) data.get(0);
						ResourceBundle statusmsg_bundle = MccsSingletonFactory.getI18NInstance()
								.getResource("statusmsg");
						new StatusbarCoordinator(Framework.getInstance().getStatusbarSite());

						// When the state is logged in, logout stays disabled while a wait dialog
						// shows for init_time milliseconds. A missing or non-numeric property
						// makes Long.valueOf throw, so the sleep is skipped and the dialog closes
						// at once.
						if (state == true) {
							_logout_action.setEnabled(false);
							String productType = IX.getProperty();
							String productTitle = statusmsg_bundle.getString("ix.login.wait.title");
							if (TRUESIGHT.equals(productType)) {
								productTitle = statusmsg_bundle.getString("truesight.ix.login.wait.title");
							}
							JWaitDialog loginWaitDialog = new JWaitDialog(Framework
									.getInstance().getApplicationFrame(),
									productTitle, statusmsg_bundle
											.getString("ix.login.wait.msg"));
							loginWaitDialog.showDialog();
							long sleep_time = 0;
							try {
								sleep_time = Long.valueOf(
										System.getProperty(IX_INIT_TIME_KEY)).longValue();
								Thread.sleep(sleep_time);
							} catch (Exception e) {
								e.printStackTrace();
							}
							loginWaitDialog.dispose();
						} else {
							// When the state is logged out, only the login action is disabled.
							_login_action.setEnabled(false);
						}

						// wait until all consumer threads for the login state have finished
						boolean finished = false;
						// Checks every second until no consumer thread is alive, then re-enables
						// the action disabled above. For example, if one of three threads is still
						// running, the watcher sleeps one second and checks all three again.
						while (!finished) {
							finished = true;
							for (Thread loginThread : loginThreads) {
								if (loginThread.isAlive()) {
									finished = false;
									break;
								}
							}
							if (finished) {
								if (state == true) {
									_logout_action.setEnabled(true);
								} else {
									_login_action.setEnabled(true);
								}
							} else {
								try {
									Thread.sleep(1 * 1000); // 1 seconds;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				};
			} else {
				// On every other channel both stay null and are never touched.
				loginCheck = null;
				loginThreads = null;
			}
			

			Enumeration enu = consumers.elements();
			while (enu.hasMoreElements()) {
				final ICBDataConsumer consumer = (ICBDataConsumer) enu.nextElement();
				
				// Except on the channels listed below, an event whose source is a
				// consumer is delivered only to that consumer.
				
				if ( !"produce_login_state".equalsIgnoreCase(dataChannel)
						&& !"GetGlobalFile".equalsIgnoreCase(dataChannel)
						&& !"SetGlobalViews".equalsIgnoreCase(dataChannel)
						&& !"SetUserViews".equalsIgnoreCase(dataChannel)
						&& !"SetGlobalFilters".equalsIgnoreCase(dataChannel)
						&& !"SetUserFilters".equalsIgnoreCase(dataChannel)
						&& !"SetGlobalSlotOrders".equalsIgnoreCase(dataChannel)
						&& !"SetUserSlotOrders".equalsIgnoreCase(dataChannel)
						
						&& !"setframeworktitlebar".equalsIgnoreCase(dataChannel)
						
						&& !"PreLogout".equalsIgnoreCase(dataChannel)
						&& !"ServerSwitched".equalsIgnoreCase(dataChannel)) {
					// A null event or a null source reaches every consumer. For example, an event
					// whose source is consumer A on a channel with A and B goes only to A, while
					// an event from a producer reaches both. "http_produce_data_login_state" is
					// not in the list above, so it is filtered too.
					if (cbe != null) {
						if (cbe.getSource() != null) {
							if ((cbe.getSource() instanceof ICBDataConsumer) && !consumer.equals(cbe.getSource())) {
								continue;
							}
						}
					}
				}

				_debug_site.debugIt("Firing data AVAILABLE on channel \"" + dataChannel
						+ "\" to consumer \"" + consumer + "\".", "ComponentBus", 1);

				// Each consumer runs on its own thread, so delivery order is not fixed. Exceptions
				// are logged inside the thread.
				Thread t = new Thread(new Runnable() {
					final IComponentBusEvent lcbe = cbe;

					public void run() {
						try {
							consumer.dataAvailable(lcbe);
						} catch (Exception e) {
							_debug_site.debugItException("Unknown error has occurred.", e,
									"ComponentBus", 3);
							e.printStackTrace();
						}
					}
				});
				t.setName(dataChannel + ".DA (" + consumer + ")");
				t.start();
				// Records the thread so the login watcher can wait for it.
				if ("produce_login_state".equals(dataChannel)
						|| dataChannel.equals("http_produce_data_login_state")) {
					loginThreads.add(t);
				}
					
			}

			if ("produce_login_state".equals(dataChannel)
					|| dataChannel.equals("http_produce_data_login_state")) {
				loginCheck.start();
			}
		}
	}

	/**
	 * Implement synchronous communication.
	 * 
	 * @param dataChannel
	 *            String
	 */
	public long fireSyncDataRequest(ICBDataConsumer consumerCpnt, String dataChannel) {
		return fireSyncDataRequest(consumerCpnt, dataChannel, null);
	}

	public long fireSyncDataRequest(ICBDataConsumer consumerCpnt,
			String dataChannel, Object data) {
		final CBDataRequestEvent dataRequestEvent;
		synchronized (_syncLock) {
			// Only the numbering step is locked. Table lookup and producer calls run outside
			// _syncLock on the caller's thread.
			dataRequestEvent =
					new CBDataRequestEvent(consumerCpnt, dataChannel, data, queryId);
			// for every data request, update query id
			queryId++;
		}
		
		// Reads the table without the lock. The copy taken at the next loop keeps later add or
		// remove calls from changing the set being walked.
		Vector producers = (Vector) _producerHT.get(dataChannel);
		if (null == producers) {
			II18NSite rbSite = Framework.getInstance().getI18NSite();
			ResourceBundle miscResource = rbSite.getFrameworkResource("misc");
			// Unlike the asynchronous path, this message does not name the channel.
			_msg_site.sendErrorMsg(null, miscResource.getString("no.producer.for.datatype"));
			return queryId;
		}
		Enumeration enu = new Vector(producers).elements();
		while (enu.hasMoreElements()) {
			final ICBDataProducer producer = (ICBDataProducer) enu.nextElement();
			_debug_site.debugIt("Firing synchronous data REQUEST on channel \""
					+ dataChannel + "\" to producer \"" + producer + "\"",
					"ComponentBus", 1);
			try {
				// Producers run one after another in registration order. If one throws, the
				// exception is logged and the next producer is still called.
				producer.dataRequest(dataRequestEvent);
			} catch (Exception e) {
				_debug_site.debugItException("Unknown error has occurred.", e,
						"ComponentBus", 3);
				e.printStackTrace();
			}
		}
		return queryId;
	}

	/**
	 * Implement synchronous communication.
	 * 
	 * @param dataAvaiEvent
	 *            CBDataAvailableEvent
	 * @param dataChannel
	 *            String
	 */
	public void fireSyncDataAvailable(CBDataAvailableEvent dataAvaiEvent,
			String dataChannel) {
		// Skips both the source filtering and the login handling of fireDataAvailable, and
		// delivers to every consumer in turn on the caller's thread.
		IComponentBusEvent cbe = dataAvaiEvent;
		Vector consumers = (Vector) _consumerHT.get(dataChannel);
		// Returns without any debug line or error message.
		if (null == consumers)
			// return without alerting users
			return;

		Enumeration enu = new Vector(consumers).elements();
		while (enu.hasMoreElements()) {
			final ICBDataConsumer consumer = (ICBDataConsumer) enu
					.nextElement();
			_debug_site
					.debugIt("Firing synchronous data AVAILABLE on channel \""
							+ dataChannel + "\" to consumer \"" + consumer
							+ "\"", "ComponentBus", 1);
			try {
				consumer.dataAvailable(cbe);
			} catch (Exception e) {
				_debug_site.debugItException(
						"Unknown error has occurred.", e,
						"ComponentBus", 3);
				e.printStackTrace();
			}
		}
	}

	/**
	 * The null check happens before the lock, so a null consumer throws without ever touching the
	 * table.
	 */
	public void addVetoableConsumer(IVetoableConsumer consumer, String dataChannel) {
		if (consumer == null) {
			throw new NullPointerException("ComponentBus.addConsumer cannot accept null as a parameter");
		}

		synchronized (vetoConsumers) {
			Vector valVt = (Vector) vetoConsumers.get(dataChannel);
			if (valVt == null) {
				valVt = new Vector();
				valVt.add(consumer);
				vetoConsumers.put(dataChannel, valVt);
				_debug_site.debugIt("Adding consumer for " + dataChannel, "ComponentBus", 1);
			} else if (!valVt.contains(consumer)) {
				
				valVt.add(consumer);
				_debug_site.debugIt("Adding veto consumer for " + dataChannel, "ComponentBus", 1);
			}
		}
	}

	public void addVetoableProducer(IVetoableProducer producer, String dataChannel) {
		if (producer == null) {
			throw new NullPointerException("ComponentBus.addConsumer cannot accept null as a parameter");
		}
		synchronized (vetoProducers) {
			Vector valVt = (Vector) vetoProducers.get(dataChannel);
			if (valVt == null) {
				valVt = new Vector();
				valVt.add(producer);
				vetoProducers.put(dataChannel, valVt);
				_debug_site.debugIt("Adding veto producer for " + dataChannel, 
						"ComponentBus", 1);
			} else if (!valVt.contains(producer)) {
				valVt.add(producer);
				_debug_site.debugIt("Adding veto producer for " + dataChannel, 
						"ComponentBus", 1);
			}
		}
	}

	/**
	 * The emptied Vector stays in the table. fireVetoRequest treats an empty Vector the same as a
	 * missing one.
	 */
	public void removeVetoableConsumer(IVetoableConsumer consumer, String dataChannel) {
		synchronized (vetoConsumers) {
			Vector valVt = (Vector) vetoConsumers.get(dataChannel);
			if (valVt != null) {
				valVt.remove(consumer);
				_debug_site.debugIt("Veto consumer for " + dataChannel + " removed.", 
						"ComponentBus", 1);
			}
		}
	}

	public void removeVetoableProducer(IVetoableProducer producer, String dataChannel) {
		synchronized (vetoProducers) {
			Vector valVt = (Vector) vetoProducers.get(dataChannel);
			if (valVt != null) {
				valVt.remove(producer);
				_debug_site.debugIt("Veto producer for " + dataChannel + " removed.", 
						"ComponentBus", 1);
			}
		}
	}

	/**
	 * Asks every producer, with no early stop, while holding the vetoProducers lock. The reply is
	 * true if any producer vetoes. For example, answers of false, true and false give true, and a
	 * channel with no producers replies false at once. The callback runs on the caller's thread.
	 */
	public void fireVetoRequest(IVetoableConsumer consumer, String dataChannel, Object data) {
		synchronized (vetoProducers) {
			Vector producers = (Vector) vetoProducers.get(dataChannel);

			if (producers == null || producers.isEmpty()) {
				consumer.vetoResponded(new VetoResponseEvent(consumer, dataChannel, new Boolean(false)));
				return;
			}
			VetoRequestEvent vetoEvent = new VetoRequestEvent(consumer, dataChannel, data);
			boolean vetoable = false;

			Enumeration enumProds = producers.elements();
			while (enumProds.hasMoreElements()) {
				IVetoableProducer vetoPro = (IVetoableProducer) enumProds.nextElement();
				boolean vetoFlag = vetoPro.vetoIt(vetoEvent);
				if (vetoFlag)
					vetoable = vetoFlag;
			}

			consumer.vetoResponded(new VetoResponseEvent(consumer, dataChannel, new Boolean(vetoable)));
		}
	}

	/**
	 * The new Vector is returned without being stored, so callers must put it back into the table
	 * if it should persist.
	 */
	private Vector getMyVector(Hashtable myHT, String key) {
		Vector myVector = null;
		if (myHT.containsKey(key)) {
			myVector = (Vector) myHT.get(key);
		} else {
			myVector = new Vector();
		}

		return myVector;
	}
	
}
