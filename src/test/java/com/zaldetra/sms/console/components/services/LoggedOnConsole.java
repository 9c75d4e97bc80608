package com.zaldetra.sms.console.components.services;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.components.mccomponent.CellCommunication;
import com.zaldetra.sms.console.components.mccscmpnt.MccsCommunication;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.mcobject.Component;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.ixscomm.client.IXSClientUnitTest;
import com.zaldetra.sms.util.CellResponseData;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import standin.adminserver.AdminServer;
import standin.cell.CellServer;

/**
 * Test support for the services, dashboard, model browser and maps tests (not a test itself): the
 * console framework with the logon and cell components and the given components (in the console's
 * order), logged on as
 * admin through the scripted logon, against the administration server stand-in (a copy of
 * home/server) and the two stand-in cells, all on free loopback ports.
 */
public final class LoggedOnConsole {
    public static final File HOME = new File(System.getProperty("admin_home", "home")).getAbsoluteFile();
    /** The administration server's files (a copy of home/server). */
    public static File serverHome;
    private static AdminServer _server;
    private static CellServer _cell1;
    private static CellServer _cell2;

    private LoggedOnConsole() {
    }

    public static void start(IPluggableComponent... components) throws Exception {
        File cells = new File(HOME, "cells");
        _cell1 = new CellServer("cell1", 0, cells);
        _cell1.start();
        _cell2 = new CellServer("cell2", 0, cells);
        _cell2.start();
        serverHome = IXSClientUnitTest.copyServerHome();
        Path conf = new File(serverHome, "ixs/cells.conf").toPath();
        Files.write(conf, new String(Files.readAllBytes(conf), StandardCharsets.UTF_8)
            .replace(":1828:", ":" + _cell1.getPort() + ":").replace(":1829:", ":" + _cell2.getPort() + ":")
            .getBytes(StandardCharsets.UTF_8));
        _server = new AdminServer(serverHome, 0, new ArrayList<String>());
        _server.start();
        // the host platform's home, its cell being cell1
        Path pronet = Files.createTempDirectory("pronet");
        Path from = new File(HOME, "pronet").toPath();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Files.copy(p, pronet.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path pronetConf = pronet.resolve("pronto/conf/pronet.conf");
        Files.write(pronetConf, new String(Files.readAllBytes(pronetConf), StandardCharsets.UTF_8)
            .replaceAll("pronet.jserver.cell.address=.*", "pronet.jserver.cell.address=127.0.0.1:" + _cell1.getPort())
            .getBytes(StandardCharsets.UTF_8));
        System.setProperty("pronet_home", pronet.toString());

        File userHome = Files.createTempDirectory("user").toFile();
        new File(userHome, ".econsole/etc/mccscommunication").mkdirs();
        System.setProperty("user.home", userHome.getPath());
        System.setProperty("framework_home", HOME.getPath());
        System.setProperty("admin_home", HOME.getPath());
        System.setProperty("mccs_mode", "3.0");
        System.setProperty("jserver_comm_port", String.valueOf(_server.getPort()));
        System.setProperty("services_sm_edit", "true");

        Framework fw = Framework.getInstance();
        fw.init(new ConsoleJFrame("test"));
        fw.addPluggableComponent(new MccsCommunication(), false);
        Component cache = new Component();
        // the cell code reads the central administration's coordinators, which the Administration
        // component (not loaded here) sets up
        com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.init(fw, cache);
        fw.addPluggableComponent(cache, false);
        fw.addPluggableComponent(new CellCommunication(), false);
        for (IPluggableComponent c : components) {
            fw.addPluggableComponent(c, false);
        }
        // as the console's start does, the configuration site follows the logon; it then reads the
        // user's configuration
        fw.getComponentBus().addConsumer(fw.getConfigurationSite(), "produce_login_state");
        fw.getComponentBus().addConsumer(fw.getConfigurationSite(), "PreLogout");
        AtomicBoolean read = new AtomicBoolean();
        fw.getConfigurationSite().addConfigurationLoadListener(new ConfigurationLoadAdapter() {
            public void reloadConfig() {
                read.set(true);
            }
        });
        assertTrue("logon", MccsSingletonFactory.getChannelInstance().login("admin", "admin", "127.0.0.1"));
        waitFor(() -> {
            IMcCell c = McCellCache.getInstance().getCellByName("cell1");
            return c != null && c.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED;
        });
        waitFor(read::get);
    }

    public static void stop() {
        _server.stop();
        _cell1.stop();
        _cell2.stop();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * Runs a query of a slot editor factory while cell1 answers late (its requests wait for the
     * stand-in's lock), and meanwhile wakes the factory's retriever of cell1, as the answer of
     * another query to cell1 would; returns once the query has ended.
     */
    public static void wakeRetrieverWhileCell1Waits(Object factory, Runnable query) throws Exception {
        Thread t = new Thread(query);
        synchronized (_cell1) {
            t.start();
            waitFor(() -> t.getState() == Thread.State.TIMED_WAITING);
            Field retrievers = factory.getClass().getDeclaredField("_cellRetrievers");
            retrievers.setAccessible(true);
            Object retriever = ((Map<?, ?>) retrievers.get(factory)).get("cell1");
            Method retrieved = retriever.getClass().getMethod("dataRetrieved");
            retrieved.setAccessible(true);
            retrieved.invoke(retriever);
            Thread.sleep(500);
        }
        t.join(30000);
    }

    /** Sends a cell request on the console's bus and returns its answer. */
    public static CellResponseData ask(String channel, Object data) throws InterruptedException {
        final BlockingQueue<CellResponseData> answers = new LinkedBlockingQueue<CellResponseData>();
        ICBDataConsumer consumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent e) {
                if (e.getSource() == this) {
                    answers.add((CellResponseData) e.getData());
                }
            }
        };
        IComponentBus bus = Framework.getInstance().getComponentBus();
        bus.addConsumer(consumer, channel);
        bus.fireDataRequest(consumer, channel, data);
        CellResponseData answer = answers.poll(20, TimeUnit.SECONDS);
        bus.removeConsumer(consumer, channel);
        assertNotNull("no answer on " + channel, answer);
        return answer;
    }

    /** The components of the given type in all windows, shown or not. */
    public static <T> List<T> findAll(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Window w : Window.getWindows()) {
            collect(w, type, found);
        }
        return found;
    }

    /** The components of the given type in the given container, shown or not. */
    public static <T> List<T> findIn(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(Container c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }
}
