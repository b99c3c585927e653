/*
 * Shows a 450 by 120 frame holding one centred bold label with the owner's title, placed 30 pixels
 * right of and below the owner's position at construction.
 */
package galnozo.fra.com;

import java.awt.Font;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * About window: shows the program's name and version as the owner's title gives them.
 */
public class AboutScreen extends javax.swing.JFrame {

	private static final long serialVersionUID = 1L;

	public AboutScreen( JFrame owner ) {
	setTitle("About");
	JLabel name_lbl = new JLabel(owner.getTitle(), SwingConstants.CENTER);
	// Style 1 is Font.BOLD.
	name_lbl.setFont( new Font("SansSerif", 1, 14));
	getContentPane().add(name_lbl);
	// Closing disposes only this frame and leaves the owner open.
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	setSize(450, 120);
	Point parloc = owner.getLocation();
	this.setLocation( parloc.x + 30, parloc.y +30 );
	}
}
