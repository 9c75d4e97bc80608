/*
 * Stand-in for the maker's cell communication library (class Cell), which cannot be had.
 * What the console knows of one cell: name, encryption key, the host and port of its server and of
 * its failover server (host2 null: none), and the connection settings. Setters exist in typed and
 * String forms (the String forms are called by reflection) and tell property listeners.
 */
package com.zaldetra.sms.cellcomm;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Cell {
    private final PropertyChangeSupport _changes = new PropertyChangeSupport(this);
    private final String _name;
    private final String _key;
    private final String _host;
    private final int _port;
    private final String _host2;
    private final int _port2;
    private int _timeout = 30;
    private int _reconnectAttempts = -1;
    private int _reconnectFrequency = 5;
    private int _minPort = 0;
    private int _maxPort = 0;
    private String _localIP = "";
    private boolean _encryption = true;
    private String _userName = null;

    public Cell(String name, String key, String host, String port) {
        this(name, key, host, port, null, null);
    }

    public Cell(String name, String key, String host, String port, String host2, String port2) {
        _name = name;
        _key = key;
        _host = host;
        _port = toInt(port);
        _host2 = host2;
        _port2 = toInt(port2);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean toBoolean(String s) {
        return s != null && (s.trim().equalsIgnoreCase("true") || s.trim().equalsIgnoreCase("yes"));
    }

    public String getCellName() {
        return _name;
    }

    public String getEncryptionKey() {
        return _key;
    }

    public String getHostName() {
        return _host;
    }

    public int getPortNumber() {
        return _port;
    }

    public String getHostName2() {
        return _host2;
    }

    public int getPortNumber2() {
        return _port2;
    }

    public int getTimeout() {
        return _timeout;
    }

    public void setTimeout(int timeout) {
        notifyPropertyChangeListeners("timeout", _timeout, timeout);
        _timeout = timeout;
    }

    public void setTimeout(String timeout) {
        setTimeout(toInt(timeout));
    }

    public int getReconnectAttempts() {
        return _reconnectAttempts;
    }

    public void setReconnectAttempts(int attempts) {
        notifyPropertyChangeListeners("reconnectattempts", _reconnectAttempts, attempts);
        _reconnectAttempts = attempts;
    }

    public void setReconnectAttempts(String attempts) {
        setReconnectAttempts(toInt(attempts));
    }

    public int getReconnectFrequency() {
        return _reconnectFrequency;
    }

    public void setReconnectFrequency(int frequency) {
        notifyPropertyChangeListeners("reconnectfrequency", _reconnectFrequency, frequency);
        _reconnectFrequency = frequency;
    }

    public void setReconnectFrequency(String frequency) {
        setReconnectFrequency(toInt(frequency));
    }

    public int getMinPortNumber() {
        return _minPort;
    }

    public void setMinPortNumber(int port) {
        notifyPropertyChangeListeners("minport", _minPort, port);
        _minPort = port;
    }

    public void setMinPortNumber(String port) {
        setMinPortNumber(toInt(port));
    }

    public int getMaxPortNumber() {
        return _maxPort;
    }

    public void setMaxPortNumber(int port) {
        notifyPropertyChangeListeners("maxport", _maxPort, port);
        _maxPort = port;
    }

    public void setMaxPortNumber(String port) {
        setMaxPortNumber(toInt(port));
    }

    public String getLocalIPAddress() {
        return _localIP;
    }

    public void setLocalIPAddress(String ip) {
        _localIP = ip == null ? "" : ip;
    }

    public boolean isEncryptionEnabled() {
        return _encryption;
    }

    public void setEncryptionEnabled(boolean flag) {
        notifyPropertyChangeListeners("encryption", _encryption, flag);
        _encryption = flag;
    }

    public void setEncryptionEnabled(String flag) {
        setEncryptionEnabled(toBoolean(flag));
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        _changes.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        _changes.removePropertyChangeListener(property, listener);
    }

    public boolean hasListeners(String property) {
        return _changes.hasListeners(property);
    }

    protected void notifyPropertyChangeListeners(String property, int oldValue, int newValue) {
        _changes.firePropertyChange(property, oldValue, newValue);
    }

    protected void notifyPropertyChangeListeners(String property, boolean oldValue, boolean newValue) {
        _changes.firePropertyChange(property, oldValue, newValue);
    }

    public String toString() {
        return _name;
    }
}
