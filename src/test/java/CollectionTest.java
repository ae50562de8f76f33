/*
 * Opens the picture collection from the game-mode menu after writing three rank bytes into the
 * live save buffer. It then checks the cleared count, how solved and unsolved pictures are drawn,
 * and how pages turn and wrap. Image slots 14 and 15 are replaced by solid red and green blocks,
 * so pixel reads can tell which art was drawn where.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 18: the picture collection. */
public class CollectionTest {
	@Test
	public void job18CollectionShowsSolvedPicturesAndTurnsPages() throws Exception {
		Player.startInMainMenu(Player.BACK);
		Player.press(Player.CONFIRM);
		Player.at(15, 1);
		byte[] flags = Player.flags();
		// Three nonzero rank bytes in the range the collection counts; 3 of 250 is 1.2 percent,
		// which integer division turns into 1.
		flags[50] = 6;
		flags[51] = 2;
		flags[60] = 1;
		Player.press(Player.UP);
		Player.press(Player.CONFIRM);
		Player.at(29, 3);
		LevelData collection = (LevelData) Player.get(Player.game, "collection");
		assertEquals("3 of 250 pictures", 1, collection.percent);
		assertEquals(3, Player.intField("clearedCount"));
		assertEquals(5, collection.titles.length);
		Player.images()[14] = Player.solid(4, 4, 0xFF0000);
		Player.images()[15] = Player.solid(4, 4, 0x00FF00);
		// The collection draws a page once and then only waits for keys, so the key press and two
		// frames run in a single event-thread task.
		Image frame = Player.pressAndDraw(Player.LEFT, 2);
		assertEquals(1, collection.pictureIndex);
		assertEquals("the solved cross, drawn from the level data", 0, Player.pixel(frame, 116, 123));
		assertEquals("its empty corner", 0xFFFFFF, Player.pixel(frame, 92, 123));
		assertEquals("the next picture is not solved", 0x00FF00, Player.pixel(frame, 164, 144));
		frame = Player.pressAndDraw(Player.LEFT, 2);
		assertEquals("an unsolved picture shows '?'", 0xFF0000, Player.pixel(frame, 108, 136));
		Player.press(Player.DOWN);
		Player.at(29, 3);
		assertEquals(1, collection.levelIndex);
		assertEquals(10, collection.pictureCount);
		assertEquals(10, collection.titles.length);
		assertEquals(0, collection.pictureIndex);
		Player.press(Player.RIGHT);
		// From page 1, the first UP reaches page 0 and the second wraps to page 17, the last of
		// the 18 level files.
		Player.press(Player.UP, 2);
		Player.at(29, 3);
		assertEquals("pages wrap to the last mission page", 17, collection.levelIndex);
		assertEquals(5, collection.titles.length);
		Player.frame();
		Player.press(Player.BACK);
		Player.at(15, 1);
	}
}
