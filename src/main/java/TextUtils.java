/*
 * Text helpers measured with one large monospace font. drawWrappedText draws a string character by
 * character, dropping lineHeight pixels for each new line. wrapText returns the lines as strings,
 * cutting wherever the accumulated character width grows too wide. splitSegments reads a UTF-8
 * resource through readResource and cuts it at '$' characters. Text after the last '$' is not
 * returned.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextUtils {
	private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	private static byte lineHeight = 15;

	TextUtils() {
	}

	public static void drawWrappedText(Graphics g, String text, int x, int y, int align) {
		int startIndex = 0;
		int lineCount = 0;
		NonogramBoard.applyFont(g);
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// A line breaks once the run reaches 90 pixels or at a newline. A space that starts
			// the new line is skipped, unless it is the last character.
			if (font.charsWidth(chars, startIndex, i - startIndex + 1) >= 90 || chars[i] == '\n') {
				// The character at i becomes the first one of the new line.
				startIndex = i;
				lineCount++;
				if (chars[startIndex] == ' ' && i + 1 < chars.length) {
					startIndex++;
					i++;
				}
			}
			// The x offset is the width of the characters from the line start up to i. Anchor 20
			// is TOP|LEFT.
			g.drawChar(chars[i], x + font.charsWidth(chars, startIndex, i - startIndex), y + lineCount * lineHeight, 20);
		}
	}

	public static String[] wrapText(String text, int maxWidth) {
		// The array holds at most 100 lines.
		String[] lines = new String[100];
		int textLength = text.length();
		int lineCount = 0;
		int charWidth = 0;
		int lineStart = 0;
		for (int i = 0; i < textLength; i++) {
			if (text.charAt(i) == '\n') {
				lines[lineCount] = text.substring(lineStart, i);
				lineCount++;
				lineStart = i + 1;
				charWidth = 0;
			} else if ((charWidth = charWidth + font.charWidth(text.charAt(i))) > maxWidth + 70) {
				lines[lineCount] = text.substring(lineStart, i);
				// A leading space is dropped.
				if (lines[lineCount].charAt(0) == ' ')
					lines[lineCount] = lines[lineCount].substring(1);
				lineCount++;
				lineStart = i;
				i--;
				charWidth = 0;
			}
		}
		// The rest after the last break becomes the final line, so the result always has at least
		// one entry: empty text gives one empty string.
		lines[lineCount] = text.substring(lineStart, text.length());
		String[] result = new String[lineCount + 1];
		for (int i = 0; i < result.length; i++)
			result[i] = lines[i];
		return result;
	}

	public final String[] splitSegments(String resource, char delimiter) {
		byte[] fileData = readResource(resource);
		try {
			String fileString = new String(fileData, "UTF-8");
			int segmentCount = 0;
			// A first pass counts the '$' characters to size the array.
			for (int i = 0; i < fileString.length(); i++) {
				if (fileString.charAt(i) == '$')
					segmentCount++;
			}
			String[] segments = new String[segmentCount];
			int segmentIndex = 0;
			int lastPos = 0;
			for (int i = 0; i < fileString.length(); i++) {
				if (fileString.charAt(i) == '$') {
					segments[segmentIndex] = fileString.substring(lastPos, i);
					lastPos = i + 1;
					segmentIndex++;
				}
			}
			return segments;
		} catch (Exception exception) {
			// A failed read returns null from readResource. Building the string from it then
			// throws, so this method returns null.
			return null;
		}
	}

	private byte[] readResource(String resource) {
		byte[] buffer = null;
		try {
			InputStream stream = getClass().getResourceAsStream(resource);
			// The size comes from available(), and readFully reads until the buffer is full.
			int size = stream.available();
			buffer = new byte[size];
			new DataInputStream(stream).readFully(buffer);
			stream.close();
		} catch (Exception exception) {
			System.out.println("Debug : " + exception);
			System.out.println("Debug : " + resource);
		}
		return buffer;
	}
}
