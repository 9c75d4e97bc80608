/*
 * Shows timestamped status text in a read-only field and keeps recent messages as items of a popup
 * menu that a left click on the field opens. The date format comes from a configuration listener
 * registered in init, and the field is created in getStatusPanel; showStatus needs both to be in
 * place. Long messages are word-wrapped into several menu items according to the screen width, and
 * choosing any piece restores the whole message. Status buttons go into the base class's left or
 * right panel and are found again by component name.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This concrete implementation of statusbar shows messages as give by the
 * showStatus() methods. It also keeps a history of previous messages and gives
 * the developer/administrator a popup when the status box is clicked.
 * 
 * @see AbstractStatusbarSite
 */
public class StatusbarSite extends AbstractStatusbarSite {

	private static final String MAX_MSG_HISTORY_DEFAULT = "15";

	private static final String MAX_MSG_HISTORY_KEY = "max_msg_history";

	/**
	 * Upper bound on popup menu items, not on messages: a message wrapped into three pieces takes
	 * three of these slots.
	 */
	private int _max_msg_history;

	private JTextField _status_box;

	private JPopupMenu _msg_history;

	protected DateFormat _dateFormat = null;

	public StatusbarSite() {
		_msg_history = new JPopupMenu();
		_max_msg_history = Integer.parseInt(System.getProperty(
				MAX_MSG_HISTORY_KEY, MAX_MSG_HISTORY_DEFAULT));
	}

	@Override
	public void init() {
		super.init();
		// Rebuilds the format on each configuration change, using formats_date_style for both the
		// date and the time style and formats_timezone_style as the zone ID; until the first
		// event, _dateFormat stays null.
		ConfigurationListener cl = new ConfigurationListener() {
			@Override
			public void newConfiguration(ConfigurationEvent e) {
				Map prop = e.getNewConfig();
				int style = Integer.parseInt((String) prop.get("formats_date_style"));
				java.util.TimeZone tz = java.util.TimeZone.getTimeZone((String) prop.get("formats_timezone_style"));

				_dateFormat = DateFormat.getDateTimeInstance(style, style);
				_dateFormat.setTimeZone(tz);
			}
		};
		GlobalConfigMediator.getInstance().addConfigurationListener(cl);
	}

	@Override
	public void showStatus(String msg) {
		if (_statusbar_enabled) {
			StringBuffer buf = new StringBuffer(_dateFormat.format(new java.util.Date(System.currentTimeMillis())));
			buf.append(": ");
			buf.append(msg);
			final String message = buf.toString();
			_status_box.getSize();
			_status_box.setText(message);
			_status_box.setToolTipText(message);
			// This item supplies the font metrics used for splitting; the menu receives the
			// separate piece items built below.
			JMenuItem item = new JMenuItem(message);
			String[] messageParts = getMessagePieces(message, item);
			// Every piece carries the whole message as its action command, so choosing any piece
			// puts the full text back in the field and scrolls it to its start.
			final ActionListener newStatusSelected = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String text = e.getActionCommand();
					_status_box.setText(text);
					_status_box.setCaretPosition(0);
					_status_box.setToolTipText(e.getActionCommand());
				}
			};
			item.addActionListener(newStatusSelected);
			synchronized (_msg_history) {
				// Pieces are inserted at index 0 from last to first, so they end up in reading
				// order at the top, above older messages; every piece after the first gets an 87
				// pixel left margin.
				for (int i  = messageParts.length; i > 0 ; i-- ){
					JMenuItem tmpItem = new JMenuItem(messageParts[i-1]);
					tmpItem.setActionCommand(message);
					tmpItem.addActionListener(newStatusSelected);
					if (i != 1) {
					    tmpItem.setMargin(new Insets(0,87,0,0));
					}
					_msg_history.insert(tmpItem, 0);
				}
				// Trims from the bottom, where the oldest items are, until the count fits; e.g.
				// with a limit of 15, 14 items present and a new two-piece message, the count is
				// 16 and one old item is removed.
				int menucount = _msg_history.getSubElements().length;
				while (menucount > _max_msg_history) {
					_msg_history.remove(menucount - 1);
					menucount = _msg_history.getSubElements().length;
				}
			}
		}
	}

	/**
	 * Greedy word wrap: the message stays whole if it is narrower than the screen width minus 100
	 * pixels. Otherwise words are appended one by one, and when a line overflows, the line without
	 * its last word becomes a piece and that word starts the next line. After the first break the
	 * limit shrinks by another 100 to leave room for the indent; e.g. a 1280 pixel wide screen
	 * allows 1180 pixels for the first piece and 1080 for the rest.
	 */
	private String[] getMessagePieces(String message, JMenuItem item) {
		String[] messageParts = null;
		int messageWidth = getDisplayWidth(item.getFontMetrics(item.getFont()), message);
		int allowedMenuWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 100;
		if (messageWidth < allowedMenuWidth ){
			messageParts = new String[1];
			messageParts[0]=message;
		} else {
			Vector messagePortion = new Vector();
			StringTokenizer wordToken;
			StringBuffer msgPart = new StringBuffer();
			boolean firstTime = true;
			// Splits on whitespace, so tabs, newlines and repeated spaces become single spaces in
			// the wrapped pieces.
			wordToken = new StringTokenizer(message);
			while (wordToken.hasMoreTokens()) {
				String word = wordToken.nextToken();
				msgPart.append(" ");
				msgPart.append(word);
				int msgPartWidth = getDisplayWidth(item.getFontMetrics(item.getFont()), msgPart.toString());
				if (msgPartWidth > allowedMenuWidth) {
					int loc = msgPart.lastIndexOf(" ");
					String tmpMsgPart = msgPart.toString().substring(0, loc);
					messagePortion.add(tmpMsgPart.trim());
					msgPart = new StringBuffer(word);
					if (firstTime) {
						allowedMenuWidth = allowedMenuWidth - 100;
						firstTime = false;
					}
				}
			}
            messagePortion.add(msgPart.toString().trim());        
			messageParts = (String[])messagePortion.toArray(new String[0]);
		}
		return messageParts;
	}

	private int getDisplayWidth(FontMetrics metrics, String s) {
		if (metrics == null || s == null)
			return 0;
		else
			return metrics.stringWidth(s);
	}

	@Override
	public void clearStatus() {
		_status_box.setText("");
		_status_box.setToolTipText("");
		_msg_history.removeAll();
	}

	@Override
	public void addStatusButton(ConsoleAction action, String side) {
		// The button is named after the action's NAME so that removeStatusButton can find it, and
		// its text is cleared so it shows no label.
		JButton button = new JButton(action);
		button.setName((String) action.getValue(javax.swing.Action.NAME));
		button.setText("");
		JPanel current_panel = new JPanel();
		// The comparison is case-sensitive; any other side value leaves the button in a new panel
		// that is not part of the statusbar.
		if (side.equals("LEFT")) {
			current_panel = _left_panel;
		} else if (side.equals("RIGHT")) {
			current_panel = _right_panel;
		}
		button.setPreferredSize(new Dimension(STATUSBUTTON_WIDTH, STATUSBUTTON_HEIGHT));
		current_panel.add(button);
		current_panel.updateUI();
	}
    /**
	* This method removes a status button from the statusbar site with the given name.
	* 
	* @param name the name of the button to hide (a unique identifier)
	*/
	@Override
    public void removeStatusButton(String name) {
        Component[] left_components = _left_panel.getComponents();
        Component[] right_components = _right_panel.getComponents();

        // Both panels are searched, and at most the first component with a matching name is
        // removed from each.
        for(int count = 0; count < left_components.length; count++) {
            if(left_components[count].getName().equals(name)) {
                _left_panel.remove(left_components[count]);
                break;
            }
        }

        for(int count = 0; count < right_components.length; count++) {
            if(right_components[count].getName().equals(name)) {
                _right_panel.remove(right_components[count]);
                break;
            }
        }
        _left_panel.updateUI();
        _right_panel.updateUI();
     }

/**
 * This concrete implementation ignores the duration parameter.
 */
	@Override
	public void showStatus(String message, int duration) {
		showStatus(message);
	}

	@Override
	protected JPanel getStatusPanel() {
		JPanel center_panel = new JPanel(new BorderLayout());
		_status_box = new JTextField();
		_status_box.setEditable(false);
		_status_box.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Equality with BUTTON1_MASK means a plain left click; a click with Shift or Ctrl
				// held, or with another button, does not open the history.
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
				    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					Dimension pmSize = _msg_history.getSize();
					if (pmSize.width == 0) {
						pmSize = _msg_history.getPreferredSize();
					}
					int x = e.getX();
					int y = e.getY();
					Point temp = new Point(x, y);
					SwingUtilities.convertPointToScreen(temp, _status_box);
					// If the popup would run past the screen's right or bottom edge, the click
					// point is moved back by the overflow; e.g. on a 1280 pixel screen, a click at
					// screen x 1100 with a 300 pixel wide popup would end at 1400, so x moves 120
					// pixels left.
					int aleft = temp.x + pmSize.width;
					int abottom = temp.y + pmSize.height;
					if (aleft > screenSize.width)
						x -= (aleft - screenSize.width);
					if (abottom > screenSize.height)
						y -= (abottom - screenSize.height);
					_msg_history.show(_status_box, x, y);
				}

			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}
		});
		center_panel.add(_status_box, BorderLayout.CENTER);

		return center_panel;
	}
}
