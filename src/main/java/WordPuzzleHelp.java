final class WordPuzzleHelp {

	/**
	 * One array of wrapped lines per '$'-separated segment of /data/help.txt, so a segment's index
	 * is its page index.
	 */
	String[][] wrappedHelp;
	int pageIndex;
	int scrollLine;
	int thumbOffset;

	private String[] helpParagraphs = {
			"根据左侧和上端的提示数字往空格里染色的益智类游戏，每完成一个都会完成一个图片，因此比起其他此类游戏增加了视觉上的效果。",
			"●利用2，4，6，8键对格子进行移动●染色时利用上下左右或2468键移动到要染的格子点确定键， 5键也可以染色。点完确定键点上下左右键或2468键会连续染色，想解除再点1次确定键即可。●在格子上进行X标记时利用上下左右或2468键移动到要X标记的格子点[删除]再点一次就会删除。●连续染色或X标记时，点1次确定键或右软键，再利用上下左右或2468键进行移动会进行连续的染色或X标记。●游戏时点左软键可以打开游戏菜单。●难度开关，获得一定的分数可以进入下一阶段的难度。获得的分数决定评分。评分的等级有S,A,B,C,D,E。解决问题的时间和选错回数决定评分。●任务问题，完成在任务游戏中提出的问题。要完成一个任务的所有问题，才可以解决下面的任务。",
			"123123123123", "5465465464", "7897897897", "abadbfbasdfbasb" };

	WordPuzzleHelp() {
		TextUtils t = new TextUtils();
		String[] segments = t.splitSegments("/data/help.txt", '$');
		wrappedHelp = new String[segments.length][];
		for (int i = 0; i < segments.length; i++) {
			// Each page's text comes from helpParagraphs at the same index, so the file may have
			// at most as many segments as helpParagraphs has entries.
			wrappedHelp[i] = TextUtils.wrapText(helpParagraphs[i], 80);
		}
	}

	public final void updateThumb() {
		// The first six lines of a page don't count toward the thumb offset, so a page of six lines
		// or fewer gives 0.
		if (wrappedHelp[pageIndex].length - 6 <= 0) {
			thumbOffset = 0;
		} else {
			if (wrappedHelp[pageIndex].length - 6 == scrollLine) {
				// The bottom of the track is pinned at 95 because the integer formula below can fall
				// short of it.
				thumbOffset = 95;
			} else {
				// Dividing first truncates: with 16 lines (10 counted) and scrollLine 4, 9500/10
				// = 950, times 4 = 3800, then /100 = 38.
				thumbOffset = 9500 / (wrappedHelp[pageIndex].length - 6) * scrollLine
						/ 100;
			}
		}
	}
}
