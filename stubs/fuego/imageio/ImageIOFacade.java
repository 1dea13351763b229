/*
 * Stand-in for fuego.imageio.ImageIOFacade of the Fuego runtime: writes an image through
 * javax.imageio. Not the real library.
 */
package fuego.imageio;

import fuego.ui.utils.ImageExtension;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ImageIOFacade {

	public static void writeImage(BufferedImage image, ImageExtension extension, OutputStream out) throws IOException {
		if (!ImageIO.write(image, extension.getFormatName(), out)) {
			throw new IOException("no image writer for " + extension.getFormatName());
		}
	}
}
