package common;

import entity.Customer;
import entity.Settings;
import entity.Supplier;
import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;

public class SendToEmail {

    public static void send(final Settings settings, Supplier supplier, Customer customer, File attachment) {
        String to = customer != null ? customer.getEmail() : supplier.getEmail();
        if (to == null || to.trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "No e-mail address.");
            return;
        }
        try {
            Properties props = new Properties();
            props.put("mail.smtp.host", settings.getSmtpHost());
            props.put("mail.smtp.port", String.valueOf(settings.getSmtpPort()));
            Authenticator auth = null;
            if (settings.getSenderPassword() != null && !settings.getSenderPassword().isEmpty()) {
                props.put("mail.smtp.auth", "true");
                auth = new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(settings.getSenderEmail(), settings.getSenderPassword());
                    }
                };
            }
            MimeMessage message = new MimeMessage(Session.getInstance(props, auth));
            message.setFrom(new InternetAddress(settings.getSenderEmail()));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(attachment.getName());
            MimeBodyPart text = new MimeBodyPart();
            text.setText("Please see the attached " + attachment.getName() + ".");
            MimeBodyPart file = new MimeBodyPart();
            file.attachFile(attachment);
            MimeMultipart multipart = new MimeMultipart();
            multipart.addBodyPart(text);
            multipart.addBodyPart(file);
            message.setContent(multipart);
            Transport.send(message);
            JOptionPane.showMessageDialog(null, "Sent to " + to + ".");
        } catch (Exception ex) {
            Logger.getLogger(SendToEmail.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Cannot send e-mail: " + ex.getMessage());
        }
    }
}
