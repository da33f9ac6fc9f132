package javax.microedition.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import com.telnetra.util.Utility;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Config;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: boots MicroEmulator with no window (memory RMS, the SMS stand-in) and works the
 * MIDlet's screens the way a user does. It lives in this package because a screen's commands and
 * listener are package-private here.
 */
public class Phone {
	private static Common common;
	private static final ByteArrayOutputStream outbox = new ByteArrayOutputStream();

	/** Starts the MIDlet; every start after the first constructs it again, as a new launch does. */
	public static void start() {
		if (common == null) {
			System.setOut(new PrintStream(new TeeStream(System.out), true));
			EmulatorContext context = new EmulatorContext() {
				private final DisplayComponent displayComponent = new NoUiDisplayComponent();
				private final InputMethod inputMethod = new J2SEInputMethod();
				private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
				private final FontManager fontManager = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() {
					return displayComponent;
				}

				public InputMethod getDeviceInputMethod() {
					return inputMethod;
				}

				public DeviceDisplay getDeviceDisplay() {
					return deviceDisplay;
				}

				public FontManager getDeviceFontManager() {
					return fontManager;
				}

				public InputStream getResourceAsStream(String name) {
					return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
				}
			};
			DeviceEntry device = new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false);
			Config.loadConfig(device, context);
			common = new Common(context);
			common.initParams(new Vector(Arrays.asList(new String[] { "--rms", "memory", "--appclassloader", "system",
					"--impl", "sms.SMSNetwork", "com.telnetra.midlets.MobCreditorAlertMidlet" })), device, J2SEDevice.class);
		}
		common.initMIDlet(true);
	}

	/** The screen shown, once the events queued before this call (setCurrent among them) have run. */
	public static Displayable current() {
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		for (int i = 0; i < 2 || display.getCurrent() == null && i < 100; i++) {
			final Object done = new Object();
			synchronized (done) {
				display.callSerially(new Runnable() {
					public void run() {
						synchronized (done) {
							done.notify();
						}
					}
				});
				try {
					done.wait(100);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		return display.getCurrent();
	}

	/** Gives the command with this label on the current screen. */
	public static void press(String label) {
		Displayable screen = current();
		Vector commands = screen.getCommands();
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			if (command.getLabel().equals(label)) {
				screen.getCommandListener().commandAction(command, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + text());
	}

	/** Moves the current list's selection to a row, as the arrow keys do. */
	public static void highlight(int index) {
		((List) current()).setSelectedIndex(index, true);
	}

	/** Chooses a row of the current list, or a row of its first choice group. */
	public static void select(int index) {
		Displayable screen = current();
		if (screen instanceof List) {
			highlight(index);
			screen.getCommandListener().commandAction(List.SELECT_COMMAND, screen);
		} else {
			ChoiceGroup group = (ChoiceGroup) item(ChoiceGroup.class, null);
			group.setSelectedIndex(index, true);
			((Form) screen).fireItemStateListener(group);
		}
	}

	/** The first row of the current list that holds this text. */
	public static int row(String text) {
		List list = (List) current();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).indexOf(text) != -1) {
				return i;
			}
		}
		throw new AssertionError("no row " + text + " in " + text());
	}

	/** Ticks or clears the rows of the current multiple-choice list. */
	public static void tick(boolean[] flags) {
		((List) current()).setSelectedFlags(flags);
	}

	public static void type(String label, String value) {
		((TextField) item(TextField.class, label)).setString(value);
	}

	/** Puts a date, days from today, into a date field as a user picks it (at midnight); null clears it. */
	public static void date(String label, Integer daysFromToday) {
		((DateField) item(DateField.class, label)).setDate(daysFromToday == null ? null : day(daysFromToday.intValue()));
	}

	public static Date day(int daysFromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, daysFromToday);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	private static Item item(Class type, String label) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			Item item = form.get(i);
			if (type.isInstance(item) && (label == null || label(item).indexOf(label) != -1)) {
				return item;
			}
		}
		throw new AssertionError("no " + label + " on " + text());
	}

	private static String label(Item item) {
		// this emulator's DateField keeps its label to itself
		String label = item instanceof DateField ? ((DateField) item).label : item.getLabel();
		return label == null ? "" : label;
	}

	/** What the current screen shows: title, ticker, items or rows, and commands. */
	public static String text() {
		Displayable screen = current();
		StringBuffer text = new StringBuffer(screen.getTitle() + "\n");
		if (screen.getTicker() != null) {
			text.append(screen.getTicker().getString() + "\n");
		}
		if (screen instanceof Alert) {
			text.append(((Alert) screen).getString() + "\n");
		}
		if (screen instanceof List) {
			List list = (List) screen;
			for (int i = 0; i < list.size(); i++) {
				// only a multiple-choice list has ticks to show
				String tick = list.getSelectedIndex() != -1 ? "" : list.isSelected(i) ? "[x] " : "[ ] ";
				text.append(tick + list.getString(i) + "\n");
			}
		}
		if (screen instanceof Form) {
			Form form = (Form) screen;
			for (int i = 0; i < form.size(); i++) {
				Item item = form.get(i);
				text.append(label(item));
				if (item instanceof StringItem) {
					text.append(((StringItem) item).getText());
				} else if (item instanceof TextField) {
					text.append(((TextField) item).getString());
				} else if (item instanceof DateField) {
					Date date = ((DateField) item).getDate();
					text.append(date == null ? "" : Utility.dateToString(date));
				} else if (item instanceof ChoiceGroup) {
					ChoiceGroup group = (ChoiceGroup) item;
					for (int j = 0; j < group.size(); j++) {
						text.append("\n" + (group.isSelected(j) ? "(o) " : "( ) ") + group.getString(j));
					}
				}
				text.append("\n");
			}
		}
		Vector commands = screen.getCommands();
		for (int i = 0; i < commands.size(); i++) {
			text.append("<" + ((Command) commands.elementAt(i)).getLabel() + ">");
		}
		return text.toString();
	}

	/** What the SMS stand-in printed since the last call. */
	public static String sms() {
		synchronized (outbox) {
			String printed = outbox.toString();
			outbox.reset();
			return printed;
		}
	}

	private static class TeeStream extends java.io.OutputStream {
		private final PrintStream out;

		TeeStream(PrintStream out) {
			this.out = out;
		}

		public void write(int b) {
			synchronized (outbox) {
				outbox.write(b);
			}
			out.write(b);
		}
	}
}
