/*
 * Stand-in for fuego.papi.ProcessDiagram of the Fuego PAPI: draws a process of the in-memory
 * engine as a row of boxes, its interactive activities in order and then End, joined by arrows.
 * With a theme whose name contains "Color" the visited activities are filled in colour, otherwise
 * in grey; the current activity gets a thick border and the icons shown in activities are drawn
 * in their corner. Drawing is always headless, and locale and transition message type change
 * nothing, as the transitions here carry no names. Not the real library.
 */
package fuego.papi;

import fuego.ui.Image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProcessDiagram {

	private static final int BOX_WIDTH = 140;

	private static final int BOX_HEIGHT = 50;

	private static final int GAP = 40;

	private static final int MARGIN = 20;

	private Process process;

	private String theme = "";

	private Map<String, Image> icons = new HashMap<String, Image>();

	ProcessDiagram(Process process) {
		this.process = process;
	}

	/** drawing is always headless here */
	public void setHeadless(boolean headless) {
	}

	/** activity names are drawn as they are, in no locale */
	public void setLocale(Locale locale) {
	}

	public void setTheme(String theme) {
		this.theme = (theme == null) ? "" : theme;
	}

	/** the transitions here carry no names or messages */
	public void setTransitionMessageType(String transitionMessageType) {
	}

	public void showIconInActivity(String activityName, Image icon) {
		icons.put(activityName, icon);
	}

	/**
	 * Draws the diagram with the visited activities marked and currentActivity (may be null)
	 * outlined.
	 */
	public BufferedImage draw(String[] visitedActivities, String currentActivity) {
		List<String> names = new ArrayList<String>();
		for (Activity activity : process.getActivities()) {
			if (activity.getType() == Activity.INTERACTIVE) {
				names.add(activity.getName());
			}
		}
		names.add(Activity.END_NAME);
		List<String> visited = Arrays.asList(visitedActivities);
		boolean color = theme.contains("Color");

		int width = 2 * MARGIN + names.size() * BOX_WIDTH + (names.size() - 1) * GAP;
		int height = 2 * MARGIN + BOX_HEIGHT;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			FontMetrics metrics = g.getFontMetrics();
			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				int x = MARGIN + i * (BOX_WIDTH + GAP);
				int y = MARGIN;
				if (visited.contains(name)) {
					g.setColor(color ? new Color(0xC8E6C9) : Color.LIGHT_GRAY);
					g.fillRoundRect(x, y, BOX_WIDTH, BOX_HEIGHT, 12, 12);
				}
				g.setColor(color ? new Color(0x1565C0) : Color.BLACK);
				g.setStroke(new BasicStroke(name.equals(currentActivity) ? 3f : 1f));
				g.drawRoundRect(x, y, BOX_WIDTH, BOX_HEIGHT, 12, 12);
				g.setColor(Color.BLACK);
				g.drawString(name, x + (BOX_WIDTH - metrics.stringWidth(name)) / 2, y + (BOX_HEIGHT + metrics.getAscent()) / 2 - 2);
				Image icon = icons.get(name);
				if (icon != null && icon.asAwtImage() != null) {
					g.drawImage(icon.asAwtImage(), x + 2, y + 2, 16, 16, null);
				}
				if (i > 0) {
					int ay = y + BOX_HEIGHT / 2;
					g.setStroke(new BasicStroke(1f));
					g.drawLine(x - GAP, ay, x, ay);
					g.drawLine(x - 6, ay - 4, x, ay);
					g.drawLine(x - 6, ay + 4, x, ay);
				}
			}
		} finally {
			g.dispose();
		}
		return image;
	}
}
