/*
 * Runs as a MIDP MIDlet that estimates blood alcohol from body weight, drink strength, volume
 * drunk and sex. The constructor builds an input form and a result form, and startApp shows the
 * input form. The calculate command reads the three numeric fields and computes an integer result
 * in hundredths of per mille. It then writes that result with a decimal comma into the result
 * form's StringItem and shows that form. The back command returns to the input form, and
 * unparsable input or a zero weight raises an alert that leads back to it.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class AlcoholCalculator extends MIDlet implements CommandListener
{
    private Display display=Display.getDisplay(this);
    
    private Form Eingabe=new Form("Данные");
    private Form AlkoholWerte;
	
	private Command CommandExit;
	private Command CommandBerechnen;
	private Command CommandZurück;
    
    private StringItem Alkohol;
    /**
     * Last computed result in hundredths of per mille, turned into text for the Alkohol item.
     */
    private int Alk;
	private int Alkprozent;
	private int Masse;
	private int AlkMenge;
	private int LängeString;
    
    private Integer Körpergewicht;
	/**
	 * A NUMERIC field of at most three digits, so its text suits
	 * Integer.valueOf.
	 */
	private TextField Gewicht=new TextField("Ваш вес (кг)", "80",3,TextField.NUMERIC);
	
	private Integer Prozent;
    private TextField Volumenprozent=new TextField("Крепость напитка:","5",3,TextField.NUMERIC);
	
	private Integer Alkoholmenge;
	private TextField Menge=new TextField("Объём выпитого (мл)","500",5,TextField.NUMERIC);
	
	private ChoiceGroup Geschlecht=new ChoiceGroup("Ваш пол:",Choice.EXCLUSIVE);
	
	/**
	 * Scratch string reused first for each field's text and then for the result's digits.
	 */
	private String Zwischenspeicher;
	
	public AlcoholCalculator()
	{
		Geschlecht.append("Женщина", null);
		Geschlecht.append("Мужчина", null);
		Alk=5;
		Alkprozent=6;
		Masse=65;
		AlkMenge=5;
		// These boxed start values are overwritten on each calculation before they are read.
		Körpergewicht=new Integer(6);
		Prozent=new Integer(8);
		Alkoholmenge=new Integer(5);
		Zwischenspeicher="";
		
		// Shows Alk's start value until the first calculation replaces the text.
		Alkohol=new StringItem("Концентрация алкоголя в крови:",String.valueOf(Alk));
		
		CommandExit = new Command("Выход",Command.SCREEN,1);
		CommandBerechnen = new Command("Расчитать",Command.SCREEN,1);
		CommandZurück = new Command("Назад",Command.SCREEN,1);
		
        AlkoholWerte=new Form("Результат");
	
		Eingabe.addCommand(CommandExit);
		Eingabe.addCommand(CommandBerechnen);
		AlkoholWerte.addCommand(CommandZurück);
	
        Eingabe.append(Gewicht);
		Eingabe.append(Volumenprozent);
		Eingabe.append(Menge);
		Eingabe.append(Geschlecht);
		
		AlkoholWerte.append(Alkohol);
		
		Eingabe.setCommandListener(this);
	}
	
	public void startApp()
	{
		display.setCurrent(Eingabe);
	}
	
	public void pauseApp() 
    {
	
    }
	
	public void destroyApp(boolean unconditional) 
	{
	
	}
	
	/**
	 * Commands are matched by identity against the three built in the constructor, and each if is
	 * checked on its own.
	 */
	public void commandAction(Command command, Displayable displayable) 
	{
		if ( command == CommandExit )
		{
			destroyApp( false );
			notifyDestroyed();
		}
		if ( command == CommandBerechnen ) try
		{
			Zwischenspeicher=Gewicht.getString();
			Körpergewicht=Integer.valueOf(Zwischenspeicher);
			Masse=Körpergewicht.intValue();
			
			Zwischenspeicher=Volumenprozent.getString();
			Prozent=Integer.valueOf(Zwischenspeicher);
			Alkprozent=Prozent.intValue();
			
			Zwischenspeicher=Menge.getString();
			Alkoholmenge=Integer.valueOf(Zwischenspeicher);
			AlkMenge=Alkoholmenge.intValue();
			
			// Result in hundredths of per mille (body water factor 0.6 / 0.7)
			if (Geschlecht.getSelectedIndex()==0)
			{
				// Integer division truncates at each step: with 500 ml, 5 and 80 kg, 500*5*80/80
				// is 2500, and 2500/60 gives 41.
				Alk=(AlkMenge*Alkprozent*80/Masse) / 60;
			}
			
			if (Geschlecht.getSelectedIndex()==1)
			{
				// The same inputs give 2500/70, which is 35.
				Alk=(AlkMenge*Alkprozent*80/Masse) / 70;
			}
			
			// Insert the decimal comma before the last two digits
			Zwischenspeicher=String.valueOf(Alk);
			LängeString=Zwischenspeicher.length();
			
			if (LängeString > 2)
            {
                // For example, 123 becomes "1,23 ‰".
                Alkohol.setText(Zwischenspeicher.substring(0,LängeString-2)+","+Zwischenspeicher.substring(LängeString-2,LängeString)+" ‰");
            }
			
			if (LängeString == 2)
            {
                // For example, 41 becomes "0,41 ‰".
                Alkohol.setText("0,"+Zwischenspeicher+" ‰");
            }
            
            if (LängeString < 2)
            {
                // For example, 7 becomes "0,07 ‰".
                Alkohol.setText("0,0"+Zwischenspeicher+" ‰");
            }
				
			display.setCurrent(AlkoholWerte);
			// Registering the listener here lets the back command on the result form reach this
			// method.
			AlkoholWerte.setCommandListener(this);
		}
		catch (NumberFormatException e)
		{
			// An empty field or a lone minus sign: ask again on the input form
			display.setCurrent(new Alert("Ошибка", "Введите вес, крепость и объём", null, AlertType.ERROR), Eingabe);
		}
		catch (ArithmeticException e)
		{
			// The only division that can throw is by the weight, so a weight of zero lands here.
			display.setCurrent(new Alert("Ошибка", "Вес должен быть больше нуля", null, AlertType.ERROR), Eingabe);
		}
		
		if ( command == CommandZurück )
		{
			display.setCurrent(Eingabe);
			Eingabe.setCommandListener(this);
		}
	}
}
