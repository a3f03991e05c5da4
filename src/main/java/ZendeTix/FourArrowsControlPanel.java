/*
 * Holds an integer x,y position inside a clip rectangle and moves it one unit per click of four
 * arrow buttons, leaving what a move means to subclasses through the abstract processEventOn
 * hooks. Each button's mouse adapter calls the matching pressed and released handler. A press
 * starts a FastCount with that direction's step. A release stops it, steps the position, clamps it
 * with clipPosition, runs the hook and only then records the new old value. The old_x/old_y pair
 * is what positionChanged compares against.
 */
package ZendeTix;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class FourArrowsControlPanel extends JPanel {
    /**
     * Current position; a step can push it past the clip bounds until clipPosition clamps it back.
     */
    int x, y;
    /**
     * Position last recorded after a hook ran; the -1 start makes positionChanged report a change
     * for any position of 0 or more until setCurrentPosition or a move records one.
     */
    int old_x=-1, old_y=-1;
    /**
     * Inclusive clip bounds used by clipPosition, 0 to 100 until setClipRegion replaces them.
     */
    int MIN_X = 0;
    int MIN_Y = 0;
    int MAX_X = 100;
    int MAX_Y = 100;

    static Buttons buttons;
    /**
     * Non-null only between a press and its release; the press handlers use it to tell a first
     * press from a repeated one.
     */
    FastCount fastCount;

    JPanel arrowsPanel = new JPanel();
    Box fb1 = Box.createHorizontalBox();
    Box fb2 = Box.createHorizontalBox();
    JButton bUp, bDown, bLeft, bRight;


    public FourArrowsControlPanel() {

        initArrowsPanel();
     }

    private void initArrowsPanel() {
        buttons = new Buttons();
        bUp = Buttons.up();
        bDown = Buttons.down();
        bLeft = Buttons.left();
        bRight = Buttons.right();

        bRight.addMouseListener(new FourArrowsControlPanel_bRight_mouseAdapter(this));
        bDown.addMouseListener(new FourArrowsControlPanel_bDown_mouseAdapter(this));
        bLeft.addMouseListener(new FourArrowsControlPanel_bLeft_mouseAdapter(this));
        bUp.addMouseListener(new FourArrowsControlPanel_bUp_mouseAdapter(this));

        // The 31-pixel struts on either side of the up button centre it above the left, down,
        // right row built in fb2.
        fb1.add(Box.createRigidArea(new Dimension(31,1)));
        fb1.add(bUp);
        fb1.add(Box.createRigidArea(new Dimension(31,1)));
        fb2.add(bLeft);
        fb2.add(bDown);
        fb2.add(bRight);

        arrowsPanel.setPreferredSize(new Dimension(105, 105));
        arrowsPanel.setLayout(new BoxLayout(arrowsPanel, BoxLayout.Y_AXIS));
        arrowsPanel.setBorder(new EmptyBorder(0, 0, 20, 0));
        arrowsPanel.add(fb1, null);
        arrowsPanel.add(fb2, null);
    }

    /**
     * Clamps x into [MIN_X, MAX_X] and y into [MIN_Y, MAX_Y], then reports whether the clamped
     * point differs from old_x/old_y. With bounds 0..100, old_x=100 and x stepped to 101, x
     * returns to 100 and the result is false if y is unchanged.
     */
    public boolean clipPosition() {
        if (x < MIN_X) {
            x = MIN_X;
        }
        if (y < MIN_Y) {
            y = MIN_Y;
        }
        if (x > MAX_X) {
            x = MAX_X;
        }
        if (y > MAX_Y) {
            y = MAX_Y;
        }

        return positionChanged();

    }

    public boolean positionChanged() {
        return (x!=old_x || y!=old_y);
    }

    abstract void processEventOnUp();

    abstract void processEventOnDown();

    abstract void processEventOnLeft();

    abstract void processEventOnRight();

    abstract boolean updatePositionDisplay();

    /**
     * Same rule as the left button: a press with no FastCount running starts one stepping 0,1;
     * otherwise it is handled at once as a release.
     */
    void bUp_mousePressed(MouseEvent e) {
        if (!bUp.isEnabled()) {
            return;
        }

        if (fastCount==null) {
            fastCount = new FastCount(0, 1, this);
        } else {
            bUp_mouseReleased(e);
        }
    }

    /**
     * Stops and drops any FastCount, moves up by one, clamps, and only afterwards updates old_y,
     * so processEventOnUp can still see the move through positionChanged.
     */
    void bUp_mouseReleased(MouseEvent e) {
        if (!bUp.isEnabled()) {
            return;
        }
        if (fastCount != null) {
            fastCount.stopCount();
            fastCount = null;
        }
        y++;
        clipPosition();
        processEventOnUp();
        old_y = y;
    }

    void bRight_mousePressed(MouseEvent e) {
        if (!bRight.isEnabled()) {
            return;
        }
        if (fastCount==null) {
            fastCount = new FastCount(1, 0, this);
        } else {
            bRight_mouseReleased(e);
        }
    }

    /**
     * Mirrors the up release on x: increment, clamp, run processEventOnRight, then record only
     * old_x.
     */
    void bRight_mouseReleased(MouseEvent e) {
        if (!bRight.isEnabled()) {
            return;
        }
        if (fastCount != null) {
            fastCount.stopCount();
            fastCount = null;
        }
        x++;
        clipPosition();
        processEventOnRight();
        old_x = x;
    }

    void bDown_mousePressed(MouseEvent e) {
        if (!bDown.isEnabled()) {
            return;
        }
        if (fastCount==null) {
            fastCount = new FastCount(0, -1, this);
        } else {
            bDown_mouseReleased(e);
        }
    }

    /**
     * Down decreases y, so with MIN_Y=0 a release at y=0 clamps back to 0 and positionChanged
     * stays false if x is also unmoved.
     */
    void bDown_mouseReleased(MouseEvent e) {
        if (!bDown.isEnabled()) {
            return;
        }
        if (fastCount != null) {
            fastCount.stopCount();
            fastCount = null;
        }
        y--;
        clipPosition();
        processEventOnDown();
        old_y = y;
    }

    void bLeft_mousePressed(MouseEvent e) {
        if (!bLeft.isEnabled()) {
            return;
        }
        // The first press creates a FastCount. A press while one exists is handled as a release
        // straight away.
        if (fastCount==null) {
            fastCount = new FastCount(-1, 0, this);
        } else {
            bLeft_mouseReleased(e);
        }
    }

    void bLeft_mouseReleased(MouseEvent e) {
        if (!bLeft.isEnabled()) {
            return;
        }
        if (fastCount != null) {
            fastCount.stopCount();
            fastCount = null;
        }
        x--;
        clipPosition();
        processEventOnLeft();
        old_x = x;
    }

    /**
     * Sets both the position and its old copy, so positionChanged returns false until the next
     * move.
     */
    public void setCurrentPosition(int x, int y) {
        this.x = old_x = x;
        this.y = old_y = y;
    }

    /**
     * Only stores the bounds; the current position is not re-clamped until the next clipPosition
     * call.
     */
    public void setClipRegion(int minx, int miny, int maxx, int maxy) {
        MIN_X = minx;
        MIN_Y = miny;
        MAX_X = maxx;
        MAX_Y = maxy;
    }

}
