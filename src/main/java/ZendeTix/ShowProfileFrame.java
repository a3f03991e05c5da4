/*
 * A window that places a ProfileImage, built from the main frame, above a row holding one OK
 * button. The button closes the window when clicked, or when Enter or Escape is pressed while it
 * has focus. The initial bounds are set to 500x375 at (100, 100) before the layout is built.
 */
package ZendeTix;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ShowProfileFrame extends JFrame {
	MainFrame frame;
	ProfileImage profileImage;
	private final JPanel panel = new JPanel();
	private final JPanel panel_1 = new JPanel();
	private final JButton btnOK = new JButton();
	private final JPanel panel_2= new JPanel();

	public ShowProfileFrame(MainFrame frame) {
		this.frame = frame;
		profileImage = new ProfileImage(frame);
		setBounds(100, 100, 500, 375);
		jbInit();
	}
	
	private void jbInit() {
		setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(panel_2, BorderLayout.CENTER);
		getContentPane().add(panel_1, BorderLayout.SOUTH);
		panel_2.setLayout(new BorderLayout(0, 0));
		panel_2.add(this.profileImage, BorderLayout.CENTER);
		panel_1.add(btnOK);
		btnOK.addKeyListener(new BtnOKKeyListener());
		btnOK.addActionListener(new BtnOKActionListener());
		btnOK.setText("OK");
	}

	/**
	 * Empty, so calling it leaves the shown profile image unchanged.
	 */
	public void refresh() {
	}
	
	private class BtnOKActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			btnOK_actionPerformed(e);
		}
	}
	private class BtnOKKeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			btnOK_keyPressed(e);
		}
	}
	
	
	protected void btnOK_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * The action handler never reads its event, so null is passed when a key closes the window.
	 */
	protected void btnOK_keyPressed(KeyEvent e) {
		int k = e.getKeyCode();
		if (k == 10 || k == 27)
			//Close with ENTER or ESC
			btnOK_actionPerformed(null);
	}

	
}
