package heeb.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;

/**
 * Das Panel, in dem der Code kreiert bzw. editiert wird.
 *
 */
public class CodePanel extends ClassListPanel
{
	/**
	 * Set by the constructor and used by the static insertCode, so inserted code always goes to
	 * the most recently built panel.
	 */
	public static CodePanel display;

	private Button btnCompile;
	private Button btnNewClass;
	private Button card2;

	private TextArea taCodeEditor;
	private Panel parent;
	private ExecutionPanel executionPanel;

	/**
		Der Konstruktor des Code Panels
		@param f Das Feedback
		@param parent Das übergeordnete Panel
		@param p Das Panel für die Ausführung, dessen Listen nach dem Kompilieren aktualisiert werden.
	*/
	public CodePanel(Feedback f, Panel parent, ExecutionPanel p)
	{
		super(f);
		this.parent = parent;
		this.executionPanel = p;
		setLayout(new BorderLayout());

		Panel pNorth = new Panel();
		card2 = new Button("Setup Map");
		card2.addActionListener(this);
		pNorth.add(card2);

		pNorth.add(this.chcClassList);
		add(pNorth, BorderLayout.NORTH);
		taCodeEditor = new TextArea("",60,40);
		add(taCodeEditor);
		btnCompile = new Button("Compile");
		pNorth.add(btnCompile);
		btnCompile.addActionListener(this);
		display = this;
		System.out.println("Code panel initialised");
	}

	public void actionPerformed(ActionEvent a)
	{
		super.actionPerformed(a);
		if(a.getSource() == btnCompile)
		{
			// The whole editor text becomes one new class. Only if it parses is it registered and
			// are both panels' lists refreshed.
			MikroWeltKlasse newClass = new MikroWeltKlasse	(taCodeEditor.getText());
			if(newClass.parse(feedback))
			{
				Situation.aktuelleSituation.verzeichneKlasse(newClass);
				Situation.feedback.addLine(	"Parsing/Compiling OK.");
				currentClass = newClass;
				updateClassList();
				chcClassList.select(newClass.getKlassenName());
				executionPanel.updateClassList();
				executionPanel.updateOperationList();
			}
		}
		if(a.getSource()== card2) 
		{
			// The parent must use a CardLayout or this cast fails. last() shows its final card.
			CardLayout lay2 = (CardLayout)parent.getLayout();
			lay2.last(parent);
		}
	}
	/** 
	 * Eine in der GUI durch den Benutzer angeklickte Operation wird im Code-Text mittels Copy+Paste eingefügt.
	 * @param code Der Text, der vor der Cursor-Stelle in den Code-Text eingefügt werden soll.
	 */

	public static void insertCode(String code)
	{
		int selectionStart = display.taCodeEditor.getSelectionStart();
		int selectionEnd = display.taCodeEditor.getSelectionEnd();
		String codeString = display.taCodeEditor.getText();
		/* Der begonnene Befehl wird abgeschlossen und die Einrückung
			der aktuellen Zeile für die neue Zeile übernommen.
			*/

		int i= selectionStart-1;
		// Ends the inserted call and copies the tabs directly before the caret. With "\t\t" before
		// the caret, inserting "move()" gives "move();\n\t\t".
		StringBuffer formatted = new StringBuffer(";\n");
		while(i >= 0 && codeString.charAt(i)== '\t')
		{
			i--;
			formatted.append("\t");
		}

	// Any selected text between selectionStart and selectionEnd is replaced, not kept.
	codeString = new StringBuffer(codeString.substring(0,selectionStart)).append(code).append(formatted).toString();
	String inserted = codeString;
	codeString = new StringBuffer(codeString).append(display.taCodeEditor.getText().substring(selectionEnd)).toString();
	display.taCodeEditor.setText(codeString);
	// The caret lands after the copied indentation, ready for the next call.
	display.taCodeEditor.setCaretPosition(inserted.length());
	}

	protected void saveClassContent()
	{
		if(currentClass!=null)
		{
			currentClass.setCodeText(taCodeEditor.getText());
		}
	}
	

	/**
	 * Aktualisiert die angezeigte Klassen
	 */
	protected void updateClassContent()
	{
		String textKlasse ="";
				System.out.println(chcClassList.getSelectedItem());
			// With no class selected, a starter class is shown instead of empty text.
			if(currentClass==null) 
			textKlasse= "class MeinRoboter extends UrRoboter\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n\t}\n}";
			else
			{
				textKlasse = currentClass.getCodeText();
			}
		System.out.println(textKlasse);

		taCodeEditor.setText(textKlasse);
	}

	public void updateClassList()
	{
		super.updateClassList();
		// Appended after the registered classes, so it is always the last entry.
		chcClassList.add("New Class");
		currentClass = Situation.aktuelleSituation.getKlasse(chcClassList.getSelectedItem());
		updateClassContent();
	}
}
