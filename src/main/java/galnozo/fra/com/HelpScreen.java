/*
 * Builds a fixed-size help window holding a tabbed pane whose nine tabs each show a read-only text
 * area inside a scroll pane. Both constructors run initComponents first and only then place the
 * window, either offset from an owner frame or at a fixed screen position. Texts, fonts and layout
 * are all set once during construction and not changed afterwards.
 */
package galnozo.fra.com;

import java.awt.Font;
import java.awt.Point;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class HelpScreen extends javax.swing.JFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each tab pairs a JScrollPane named with _sp and the JTextArea named with _ta that it shows;
	 * all pairs are created and filled in initComponents.
	 */
	private JTextArea contact_ta;
	private JScrollPane contact_sp;
	private JScrollPane gettingstarted_sp;
	private JTextArea gettingstarted_ta;
	private JScrollPane interface_sp;
	private JTextArea interface_ta;
	private JTabbedPane jTabbedPane1;
	private JTextArea signs_ta;
	private JScrollPane mode_sp;
	private JTextArea mode_ta;
	private JTextArea prereq_ta;
	private JScrollPane prereq_sp;
	private JScrollPane purpose_sp;
	private JTextArea purpose_ta;
	private JScrollPane signs_sp;
	private JScrollPane sound_sp;
	private JTextArea sound_ta;
	private JScrollPane textline_sp;
	private JTextArea textline_ta;
	
	/**
	 * owner must be non-null and its location is read once; with the owner at (100, 50) the help
	 * window opens at (130, 80).
	 */
	public HelpScreen( JFrame owner ) {
	// initComponents ends with pack, so the size is settled before the window is moved.
	initComponents();
	Point parloc = owner.getLocation();
	this.setLocation( parloc.x + 30, parloc.y +30 );
	}
	
	/**
	 * Without an owner the window goes to a fixed position near the top-left corner of the screen.
	 */
	public HelpScreen(  ) {
    initComponents();
    this.setLocation( 5, 28);
	}
	
	/**
	 * Creates every component first, then configures each scroll pane and text area and adds it as
	 * a tab, so the tab order is Purpose, Prerequisites, Getting Started, Mode, Signs, Sound,
	 * Contact, Interfaces, Textline; layout and pack come last.
	 */
	private void initComponents() {

		jTabbedPane1 = new JTabbedPane();
		purpose_sp = new JScrollPane();
		purpose_ta = new JTextArea();
		prereq_sp = new JScrollPane();
		prereq_ta = new JTextArea();
		gettingstarted_sp = new JScrollPane();
		gettingstarted_ta = new JTextArea();
		mode_sp = new JScrollPane();
		mode_ta = new JTextArea();
		signs_sp = new JScrollPane();
		signs_ta = new JTextArea();
		sound_sp = new JScrollPane();
		sound_ta = new JTextArea();
		contact_sp = new JScrollPane();
		contact_ta = new JTextArea();
		interface_sp = new JScrollPane();
		interface_ta = new JTextArea();
		textline_sp = new JScrollPane();
		textline_ta = new JTextArea();
		
		// Closing disposes this window instead of exiting the program.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Help LKMT");
		// Style 0 is Font.PLAIN; the same style is used for every font in this window.
		setFont( new Font("SansSerif", 0, 14));
		// Not resizable, so the size computed by pack at the end is the final window size.
		setResizable(false);

		// Tabs that do not fit in one row scroll sideways instead of wrapping into extra rows.
		jTabbedPane1.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		jTabbedPane1.setFont( new Font("SansSerif", 0, 14));

		// A font on the scroll pane does not change the text area inside it; the area gets its own
		// font below.
		purpose_sp.setFont( new Font("SansSerif", 0, 12));

		// setEditable(false) blocks typing; the later setEnabled(false) also stops selection and
		// usually greys the text.
		purpose_ta.setEditable(false);
		// Columns and rows only feed the area's preferred size; the visible size comes from the
		// fixed tab pane size in the layout.
		purpose_ta.setColumns(20);
		purpose_ta.setFont( new Font("SansSerif", 0, 12));
		// Line wrapping together with setWrapStyleWord breaks long lines at word boundaries
		// instead of making the area wider.
		purpose_ta.setLineWrap(true);
		purpose_ta.setRows(5);
		// Each \n ends a paragraph; line wrapping handles long lines within it.
		purpose_ta
				.setText("There is a lot of morse training software offered. Why an additional one?\n"
						+ "The main thing is, this piece allows you a direct, immediate visual feedback to what you are doing with your morse key - see below.\n"
						+ "\n"
						+ "For this, as a prerequisite, one needs something that creates signs .That way, I had to write the gazilliionst Listen and Read trainer.\n"
						+ "Using that opportunity, I implemented some features I always would like to have - and ignored some (At least for the time being), where we already find good examples.    \n"
						+ "\n"
						+ "Most of software is for DOS or Windows. There is a few platform independent only. \n"
						+ "I personally just remember LCWO - and used it a lot. good examples.    \n"
						+ "\n"
						+ "This piece of software here is made from Java. \n"
						+ "So it runs everywhere you have Java available -  Windows, Linux, MAC.   \n"
						+ "An other point is, you do not have to interrupt your training session for changing parameters. \n"
						+ "Number of groups to train in one session, character speed, volume, Farnthworth settings, sound frequency, type of keying or even the character set to train could be set in session and will get activated immediately.\n"
						+ "What is not absolutely solely, but rare, is the option to influence the probability of a character: If you enter for example 5 'e',   5 'h'   and one 'm', you will trained mainly with e and h, the 'm' is just the salt in the generated groups. \n"
						+ "I found some training sofware to difficult to handle - before getting started, one had to select the \"Start\" 3 times on different screens. \n"
						+ "An other issue that puzzled me is, there are often to many menues to set the settings. Of course, there are clear reasons and obvious advantages to handle it that way. However, the current design tries to avoid it. Your response will let me know, if the idea is liked or not.\n"
						+ "\n"
						+ "All morse trainer I'm aware of are made to train listening and reading. But what helps us in precise keying? \n"
						+ "So, last, but most important: The \"Oszi\" push button. It has been implemented for two reasons:\n"
						+ "- Shows you the good old morse signs in there first occurence: As dots and lines\n"
						+ "- Shows you in parallel what you have keyed in so you can improve your keying capabilities\n"
						+ "\n"
						+ "Of course, in general we use help of electronic means. This program could do it as well (Of  course there are others available,  with a lot more functions keys and menue entries!). \n"
						+ "But, if you or me are in a team with Mc Gyver, responsible for communication, unfortunately carefully  locked in a cellar, would we feel well asking for an lambic el-bug? \n"
						+ "\n"
						+ "This piece of software is aimed to avoid this question :-)  !\n");
		purpose_ta.setWrapStyleWord(true);
		purpose_ta.setEnabled(false);
		purpose_sp.setViewportView(purpose_ta);

		// The order of addTab calls sets the left-to-right position of the tabs.
		jTabbedPane1.addTab("Purpose", purpose_sp);
		
		// Disabling the scroll pane does not reach the text area inside; the area is disabled by
		// its own setEnabled call.
		prereq_sp.setEnabled(false);
		prereq_sp.setFont( new Font("SansSerif", 0, 12));

		prereq_ta.setEditable(false);
		prereq_ta.setColumns(20);
		prereq_ta.setFont( new Font("SansSerif", 0, 12));
		prereq_ta.setLineWrap(true);
		prereq_ta.setRows(5);
		prereq_ta.setText("There are only a few prerequisites. If you managed to see this screen, most of them seems to be provided.\n" +
				"So, here is the list:\n"+  
                "1) A PC havin' Java installed and available to your use. Java should be of a version 6 or 7. Higher might be good, but not tested until now.\n" +
                "2) A screen. You will have more fun with the Oszi function, if it is a larger one.\n" +
                "3) A sound card  with some a interface to the software. Your PC-Setting should be in a way that none of your programs takes you into a lengthy discussion about interfaces, when it starts. \n" +
                "For example VLC (Or Audacity) should just start and function.\n" +
                "This piece of software just grabbs the first available sound card interface (The \"Standard Device\"). \n" +
                "4) When you want to go for it: A serial interface, RS232 real or virtually via USB. Primarily to get your keying, but if you really want, you can make use of it to confuse your TX. ");
		prereq_ta.setWrapStyleWord(true);
		prereq_ta.setEnabled(false);
		prereq_sp.setViewportView(prereq_ta);

		jTabbedPane1.addTab("Prerequisites", prereq_sp);

		gettingstarted_sp.setEnabled(false);
		gettingstarted_sp.setFont( new Font("SansSerif", 0, 12));

		// This area keeps the default enabled state, so it shows normal text colour and allows
		// selection.
		gettingstarted_ta.setEditable(false);
		gettingstarted_ta.setColumns(20);
		gettingstarted_ta.setFont( new Font("SansSerif", 0, 12));
		gettingstarted_ta.setLineWrap(true);
		gettingstarted_ta.setRows(5);
		gettingstarted_ta.setWrapStyleWord(true);
		gettingstarted_sp.setViewportView(gettingstarted_ta);

		jTabbedPane1.addTab("Getting Started", gettingstarted_sp);

		mode_sp.setEnabled(false);
		mode_sp.setFont( new Font("SansSerif", 0, 12));

		mode_ta.setEditable(false);
		mode_ta.setColumns(20);
		mode_ta.setFont( new Font("SansSerif", 0, 12));
		// No setLineWrap here, so setWrapStyleWord further down has no effect and lines longer
		// than the view widen the area, bringing up a horizontal scroll bar.
		mode_ta.setRows(5);
		mode_ta.setText("Here you can select between the sources of your training:\n"
				+ "At the one hand side randomly generated characters \n"
				+ "or \n"
				+ "using a text file as input to get converted to morse sound.\n"
				+ "\n"
				+ "If you decide for randomly generated chars: These are generated from the character set  given by the the text line: See \"text line\" chapter. \n"
				+ "\n"
				+ "If you decide for a text file, please load it previously by the Menu-File Dialog. The name of the loaded file is stated underneath the text line for your reference.\n"
				+ "If there are characters unknown to the genarator, these chars will be ignored, a inter word break will sent out instead. \n"
				+ "This way you can of course load any file, even it does not make a great sense for  some file types ;-). ");
		mode_ta.setWrapStyleWord(true);
		mode_ta.setEnabled(false);
		mode_sp.setViewportView(mode_ta);

		jTabbedPane1.addTab("Mode", mode_sp);

		signs_sp.setEnabled(false);
		signs_sp.setFont( new Font("SansSerif", 0, 12));

		// The Signs and Sound areas call no setFont, so they use the default text area font, not
		// the 12-point SansSerif of the other tabs.
		signs_ta.setEditable(false);
		signs_ta.setColumns(20);
		signs_ta.setRows(5);
		
		signs_ta.setWrapStyleWord(true);
		signs_sp.setViewportView(signs_ta);

		jTabbedPane1.addTab("Signs", signs_sp);

		sound_sp.setEnabled(false);
		sound_sp.setFont( new Font("SansSerif", 0, 12));

		sound_ta.setEditable(false);
		sound_ta.setColumns(20);
		// Like the Mode area, this one sets no line wrapping.
		sound_ta.setRows(5);
		sound_ta.setWrapStyleWord(true);
		sound_sp.setViewportView(sound_ta);

		jTabbedPane1.addTab("Sound", sound_sp);
		

		contact_sp.setEnabled(false);
		contact_sp.setFont( new Font("SansSerif", 0, 12));

		// Same settings as the Purpose tab: read-only, wrapped at words and disabled.
		contact_ta.setEditable(false);
		contact_ta.setColumns(20);
		contact_ta.setFont( new Font("SansSerif", 0, 12));
		contact_ta.setLineWrap(true);
		contact_ta.setRows(5);
		contact_ta.setText("I would like to get your feedback -  questions, hints, proposals or" +
				"  complaints about issues.\n" +
				"Of course praise, incentives (In particular expensive and large ones) :-) are welcome as well.  \n"+  
                "Just send it to trainer@ mail.example\n\n" +
                "Cheers !");
		contact_ta.setWrapStyleWord(true);
		contact_ta.setEnabled(false);
		contact_sp.setViewportView(contact_ta);

		jTabbedPane1.addTab("Contact", contact_sp);
		
		interface_sp.setEnabled(false);
		interface_sp.setFont( new Font("SansSerif", 0, 12));

		// This area sets no font and no line wrapping and stays enabled, so its text keeps its
		// explicit \n line breaks and is selectable.
		interface_ta.setEditable(false);
		interface_ta.setColumns(20);
		interface_ta.setRows(5);
		interface_ta.setText("In Win XP and Win 7,  you just select the serial port / com port your morse key is connected to.\n\n"+
		        "In Unix / Linux, there is a more elaborated permission control implemented.\n"+
		        "Either \n" +
		        "you (Your user ID) have to have write access to the serial's port device, \n" +
		        "or \n" +
		        "you must be member of a group that si assigned to the serial ports \n"+
                "In the Linux implementaion I currentyl use, the group is 'dialout'.\n"+
		        "If not, you might receive the errors\n" +
		        "  not found / does not exist/ not accessible\n"+
                "  no  read access\n" +
                "at the time your are try to open the port\n\n"+
		        "Best Practice:\n"+
		        "If the port exists, just make sure that your user is group member \n"+
		        "of the serial port's group.\n" +
		        "Just add your ID in /etc/group.\n");
		interface_ta.setWrapStyleWord(true);
		interface_sp.setViewportView(interface_ta);

		jTabbedPane1.addTab("Interfaces", interface_sp);

		// This scroll pane stays enabled, unlike most of the others.
		textline_sp.setFont( new Font("SansSerif", 0, 12));

		textline_ta.setEditable(false);
		textline_ta.setColumns(20);
		textline_ta.setFont( new Font("SansSerif", 0, 12));
		textline_ta.setLineWrap(true);
		textline_ta.setRows(5);
		// Help text for the field where the characters to train are entered.
		textline_ta.setText("Here you simply enter the characters you would like to train. \n"
				+ "If you enter one only, you train this one only. \n"
				+ "If you enter 10 different ones, the generator trains you using  these 10 characters.\n"
				+ "For your convenience, there are 3 sets predefined already:  alphas, numbers and some and special chars. \n"
				+ "If you press the respective pushbuttonens,  the char set gets immediately added to your text line. \n"
				+ "In case of necessity, you might change it at any time,  or just leave it as it is.\n"
				+ "When you have done some manual adjustments at text line just confirm by <enter> when finished. Your change it will get immediate effect, even in a current session.\n"
				+ "\n"
				+ "Sometimes one wishes to train a specific letter more intensively than the others. Ok, there is the option now: \n"
				+ "Just enter these letter more than once inbetween the others in the tex line. \n"
				+ "There is  a 1:1 relation of \n" 
                + " how often the letter is in the line\n" 
                + "and\n"
                + "  how often it is generated to train you.\n"
                + "In example :\n"
                + "If there are 10 different letters in, each of them will get used to generate a morse sign with same probability of 10 per cent.\n"
                + "If there only 8 different letters in out of a row of 10, meaning on character is in 2 times additionally, that character will generated more often, with a probability of additional 20 (=30) per cent. The 7 others  of the 10 still with 10 per cent.\n"
                + "\n"
                + "So how often you hear it specific sign depends just on how often it is in the textline. The distribution of generated morsecharacters is according to distribution of the characters in the text line\n"
                + "It can be changed during a running taining, just enter your new selection and confirm by <enter>\n"
                + "\n"
                + "\n"
                + "The text field\n"
                + "Nothing special - Here you just see the letters out for your verifikation.");
		// Wrapping at word boundaries applies here because setLineWrap(true) was set above.
		textline_ta.setWrapStyleWord(true);
		textline_ta.setEnabled(false);
		textline_sp.setViewportView(textline_ta);

		jTabbedPane1.addTab("Textline", textline_sp);

		// GroupLayout requires every component to appear in both the horizontal and the vertical
		// group, so the tabbed pane is added to each.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		
		// Horizontally: a flexible leading gap (-1 means default preferred size, growable to
		// Short.MAX_VALUE), the tabbed pane fixed at 707 pixels, then a default container gap;
		// trailing alignment keeps the pane at the right.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout
						.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE)
						.addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 707, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		// Vertically the pane is fixed at 529 pixels from the top, followed by a gap that prefers
		// 24 pixels and may shrink to 0 or grow.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout
						.createSequentialGroup().addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 529, GroupLayout.PREFERRED_SIZE).addGap(0, 24, Short.MAX_VALUE)));
		// pack sizes the frame to the preferred layout size: 529 plus 24, so 553 pixels of content
		// height, and 707 pixels plus the container gaps in width, each plus the frame insets.
		pack();
	
	}
}
