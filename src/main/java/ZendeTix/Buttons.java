/*
 * Loads twelve arrow icons from the /Images classpath folder and builds borderless, image-only
 * arrow buttons with normal, rollover and pressed icons. The icons live in static fields that only
 * the constructor sets, so a Buttons instance must be created before up, down, left or right is
 * called; otherwise those factories build buttons with no icons. Every factory call returns a new
 * JButton.
 */
package ZendeTix;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class Buttons
{
   private static ImageIcon downIcon;
   private static ImageIcon downRolledIcon;
   private static ImageIcon downPressedIcon;

   private static ImageIcon upIcon;
   private static ImageIcon upRolledIcon;
   private static ImageIcon upPressedIcon;

   private static ImageIcon leftIcon;
   private static ImageIcon leftRolledIcon;
   private static ImageIcon leftPressedIcon;

   private static ImageIcon rightIcon;
   private static ImageIcon rightRolledIcon;
   private static ImageIcon rightPressedIcon;

   /**
    * Each construction reloads all twelve icons into the shared static fields, so buttons made
    * afterwards use the latest icons.
    */
   public Buttons()
   {
      downIcon = new ImageIcon(getClass().getResource("/Images/down.gif"), "down");
      downRolledIcon =new ImageIcon(getClass().getResource("/Images/down-rolled.gif"), "down");
      downPressedIcon = new ImageIcon(getClass().getResource("/Images/down-pressed.gif"), "down");

      upIcon = new ImageIcon(getClass().getResource("/Images/up.gif"), "up");
      upRolledIcon = new ImageIcon(getClass().getResource("/Images/up-rolled.gif"), "up");
      upPressedIcon = new ImageIcon(getClass().getResource("/Images/up-pressed.gif"), "up");

      leftIcon = new ImageIcon(getClass().getResource("/Images/left.gif"), "left");
      leftRolledIcon = new ImageIcon(getClass().getResource("/Images/left-rolled.gif"), "left");
      leftPressedIcon = new ImageIcon(getClass().getResource("/Images/left-pressed.gif"), "left");

      rightIcon = new ImageIcon(getClass().getResource("/Images/right.gif"), "right");
      rightRolledIcon = new ImageIcon(getClass().getResource("/Images/right-rolled.gif"), "right");
      rightPressedIcon = new ImageIcon(getClass().getResource("/Images/right-pressed.gif"), "right");
   }

   /**
    * A zero margin with no painted border or focus ring leaves the button the size of its icon;
    * the rolled icon shows on hover and the pressed icon while the button is held.
    */
   public static JButton up()
   {
      JButton button=new JButton(upIcon);
      button.setRolloverIcon(upRolledIcon);
      button.setRolloverEnabled(true);
      button.setPressedIcon(upPressedIcon);
      button.setFocusPainted(false);
      button.setBorderPainted(false);
      button.setMargin(new Insets(0,0,0,0));
      return button;
   }

      /**
       * Same setup as up(), using the down icons.
       */
      public static JButton down()
   {
      JButton button=new JButton(downIcon);
      button.setRolloverIcon(downRolledIcon);
      button.setRolloverEnabled(true);
      button.setPressedIcon(downPressedIcon);
      button.setFocusPainted(false);
      button.setBorderPainted(false);
      button.setMargin(new Insets(0,0,0,0));
      return button;
   }

      /**
       * Same setup as up(), using the left icons.
       */
      public static JButton left()
   {
      JButton button=new JButton(leftIcon);
      button.setRolloverIcon(leftRolledIcon);
      button.setRolloverEnabled(true);
      button.setPressedIcon(leftPressedIcon);
      button.setFocusPainted(false);
      button.setBorderPainted(false);
      button.setMargin(new Insets(0,0,0,0));
      return button;
   }

      /**
       * Same setup as up(), using the right icons.
       */
      public static JButton right()
   {
      JButton button=new JButton(rightIcon);
      button.setRolloverIcon(rightRolledIcon);
      button.setRolloverEnabled(true);
      button.setPressedIcon(rightPressedIcon);
      button.setFocusPainted(false);
      button.setBorderPainted(false);
      button.setMargin(new Insets(0,0,0,0));
      return button;
   }
}
