/*
 * Stand-in for fuego.ui.Image of the Fuego runtime: wraps an AWT image. Not the real library.
 */
package fuego.ui;

import javax.swing.ImageIcon;

public class Image {

	private java.awt.Image awtImage;

	private Image(java.awt.Image awtImage) {
		this.awtImage = awtImage;
	}

	public static Image create(ImageIcon icon) {
		return new Image(icon.getImage());
	}

	public static Image create(java.awt.Image awtImage) {
		return new Image(awtImage);
	}

	public java.awt.Image asAwtImage() {
		return awtImage;
	}
}
