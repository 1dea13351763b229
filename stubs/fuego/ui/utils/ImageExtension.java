/*
 * Stand-in for fuego.ui.utils.ImageExtension of the Fuego runtime: image file formats, named as
 * javax.imageio names them. Not the real library.
 */
package fuego.ui.utils;

public enum ImageExtension {
	PNG("png");

	private String formatName;

	private ImageExtension(String formatName) {
		this.formatName = formatName;
	}

	public String getFormatName() {
		return formatName;
	}
}
