package control;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class ImageDialog extends javax.swing.JDialog {

  public ImageDialog(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }

  /** Shows the picture at full size, the window no larger than the screen. */
  public void setImage(java.awt.Image image) {
    imageLabel.setIcon(new ImageIcon(image));
    pack();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jScrollPane1 = new javax.swing.JScrollPane();
    imageLabel = new javax.swing.JLabel();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Image");

    jScrollPane1.setName("jScrollPane1"); // NOI18N

    imageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    imageLabel.setName("imageLabel"); // NOI18N
    jScrollPane1.setViewportView(imageLabel);

    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel imageLabel;
  private javax.swing.JScrollPane jScrollPane1;
  // End of variables declaration//GEN-END:variables
}
