/*
 * Drives the AlcoholCalculator MIDlet through MicroEmulator's headless host and checks its
 * screens. start launches the MIDlet and waits for the input form. calculate fills that form's
 * four items by index, fires the calculate command and reads the result text. The host switches
 * screens on its own event thread, so every check goes through shown, which polls the current
 * displayable until its title matches. Commands are found by label among the current screen's
 * command UIs and are dispatched as if a soft key were pressed.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Runs the MIDlet in MicroEmulator's headless host and works it through its soft keys. */
public class AlcoholCalculatorTest
{
	private static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Waits for the host's event thread to show the screen with this title. */
	private static Displayable shown(String title) throws InterruptedException
	{
		Displayable current = display().getCurrent();
		// Polls at most 100 times at 50 ms, so a screen has about five seconds to appear.
		for (int i = 0; i < 100 && (current == null || !title.equals(current.getTitle())); i++)
		{
			Thread.sleep(50);
			current = display().getCurrent();
		}
		// When nothing is shown, comparing against null makes a timeout fail as an assertion
		// rather than as a NullPointerException.
		assertEquals(title, current == null ? null : current.getTitle());
		return current;
	}

	private static Form start() throws InterruptedException
	{
		// Set before launch so the emulator runs without a display.
		System.setProperty("java.awt.headless", "true");
		// Keeps record stores in memory and loads the AlcoholCalculator class through the system
		// class loader from the test classpath.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "AlcoholCalculator"});
		return (Form) shown("Данные");
	}

	private static Command command(String label)
	{
		// Returns the first command whose label matches, or null if the current screen lacks it.
		for (Object ui : display().getCurrentUI().getCommandsUI())
			if (((CommandUI) ui).getCommand().getLabel().equals(label))
				return ((CommandUI) ui).getCommand();
		return null;
	}

	private static void press(String label)
	{
		display().commandAction(command(label), display().getCurrent());
	}

	private static String calculate(String weight, String percent, String volume, int sex) throws InterruptedException
	{
		// Items 0 to 3 are weight, percent, volume and the sex choice. In that choice, index 0 is
		// the woman option and index 1 the man option, as startShowsInputForm checks.
		Form input = start();
		((TextField) input.get(0)).setString(weight);
		((TextField) input.get(1)).setString(percent);
		((TextField) input.get(2)).setString(volume);
		((ChoiceGroup) input.get(3)).setSelectedIndex(sex, true);
		press("Расчитать");
		return ((StringItem) ((Form) shown("Результат")).get(0)).getText();
	}

	@Test
	public void startShowsInputForm() throws Exception
	{
		Form input = start();
		assertEquals("80", ((TextField) input.get(0)).getString());
		assertEquals("5", ((TextField) input.get(1)).getString());
		assertEquals("500", ((TextField) input.get(2)).getString());
		ChoiceGroup sex = (ChoiceGroup) input.get(3);
		assertEquals("Женщина", sex.getString(0));
		assertEquals("Мужчина", sex.getString(1));
		assertEquals(0, sex.getSelectedIndex());
		assertNotNull(command("Выход"));
		assertNotNull(command("Расчитать"));
	}

	@Test
	public void calculateShowsConcentration() throws Exception
	{
		assertEquals("0,41 ‰", calculate("80", "5", "500", 0));
		assertEquals("0,76 ‰", calculate("60", "40", "100", 1));
		((TextField) start().get(0)).setString("");
		press("Расчитать");
		assertTrue(shown("Ошибка") instanceof Alert);
	}

	@Test
	public void divisorBySexAndCommaBeforeLastTwoDigits() throws Exception
	{
		assertEquals("10,66 ‰", calculate("50", "40", "1000", 0));
		assertEquals("0,02 ‰", calculate("100", "5", "50", 1));
	}

	@Test
	public void backShowsInputFormAgain() throws Exception
	{
		calculate("80", "5", "500", 0);
		press("Назад");
		shown("Данные");
	}

	@Test
	public void exitHandsMidletBack() throws Exception
	{
		start();
		press("Выход");
		// After exit, the bridge no longer reports the calculator as the current MIDlet.
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof AlcoholCalculator);
	}
}
