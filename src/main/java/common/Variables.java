/*
 * Keeps application-wide settings and an exchange rate in static fields and offers an
 * administrator check. setEntityManager must be called first, because reload and isAdmin use the
 * stored EntityManager. reload reads the Settings entity whose key is true. isAdmin asks for
 * credentials in a modal dialog and checks them against the User table.
 */
package common;

import entity.Settings;
import entity.User;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Variables 
{
    private static EntityManager entityManager;
    private static Settings settings;
    private static Double exchangeRate;
    
    public static void setEntityManager(EntityManager em)
    {
        entityManager = em;
        Variables.reload();
    }
    
    public static void reload()
    {
        // Replaces the cached settings with a fresh lookup. find returns null when no row has the
        // key true.
        settings = entityManager.find(Settings.class,true);
    }

    public static Settings getSettings() {
        return settings;
    }

    public static void setSettings(Settings settings) {
        Variables.settings = settings;
    }

    public static Double getExchangeRate() {
        return exchangeRate;
    }

    public static void setExchangeRate(Double exchangeRate) {
        Variables.exchangeRate = exchangeRate;
    }
    
    /**
     * Returns true only for a correct password of a user in group ADMIN. Cancel or closing the
     * dialog returns false, while an unknown user or a wrong password shows a message and prompts
     * again by recursion.
     */
    public static boolean isAdmin()
    {
        final JTextField u = new JTextField();
        final JPasswordField p = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]
                {
                    new JLabel("Enter User Name: "),u,
                    new JLabel("Enter Password: "),p,
                },JOptionPane.INFORMATION_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Login");
        dialog.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e) 
            {
                // The focus request is deferred until after the dialog is shown, so the user-name
                // field has focus when the dialog appears.
                SwingUtilities.invokeLater(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        u.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        
        // getValue is null when the window is closed and the Integer OK_OPTION when OK is pressed.
        if(jop.getValue()!=null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            User u2 = entityManager.find(User.class,u.getText());
            if(u2 == null)
            {
                JOptionPane.showMessageDialog(null,"Invalid User.");
                return isAdmin();
            }
            // Refreshing the user and its group reloads the password and group code from the
            // database instead of using cached copies. merge gives a managed group instance, which
            // refresh requires.
            entityManager.refresh(u2);
            Object ug = entityManager.merge(u2.getGroupCode());
            entityManager.refresh(ug);
            String correctPassword = u2.getPassword();
            if(correctPassword.equals(new String(p.getPassword())))
            {
               // A correct password for any other group shows a message and reaches the return
               // false below.
               if(u2.getGroupCode().getGroupCode().equals("ADMIN"))
                   return true;
               else
                   JOptionPane.showMessageDialog(null,"Cannot save. Customer is over credit limit.");
            }
            else
            {
                JOptionPane.showMessageDialog(null,"Invalid Password.");
                return isAdmin();
            }
        }
        return false;
    }
}
