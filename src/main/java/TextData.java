/**
 * Builds the game's text at construction: resource files are split into segments on '$', and each
 * segment is wrapped by TextUtils.wrapText into an array of lines, at width 190 for item, system
 * and continue text, 150 for dsp and warning text. Help text comes from inline strings, and
 * message and ad texts are kept as plain unwrapped strings.
 */
final class TextData {
   /**
    * Not set here, so it starts at 0.
    */
   int helpScroll;
   String[][] itemTexts;
   String[][] systemTexts;
   String[][] continueTexts;
   String[][] helpTexts;
   String[][] dspTexts;
   String[][] warningTexts;
   String[] messageTexts;
   String[] adTexts;

   TextData() {
      // One TextUtils instance serves every splitSegments call below.
      TextUtils reader = new TextUtils();
      String[] lines = reader.splitSegments("/data/item.txt", '$');
      this.itemTexts = new String[lines.length][];

      int i;
      for(i = 0; i < lines.length; ++i) {
         // One wrapped line array per segment, so itemTexts[i] matches the i-th '$' segment of
         // item.txt.
         this.itemTexts[i] = TextUtils.wrapText(lines[i], 190);
      }

      lines = reader.splitSegments("/data/system.txt", '$');
      this.systemTexts = new String[lines.length][];
      // Index 0 is read without a length check, so system.txt must give at least one segment or
      // this throws ArrayIndexOutOfBoundsException.
      this.systemTexts[0] = TextUtils.wrapText(lines[0], 190);

      int j;
      for(j = 1; j < lines.length; ++j) {
         this.systemTexts[j] = TextUtils.wrapText(lines[j], 190);
      }

      String[] continueLines = reader.splitSegments("/data/continue.txt", '$');
      this.continueTexts = new String[continueLines.length][];

      for(i = 0; i < continueLines.length; ++i) {
         this.continueTexts[i] = TextUtils.wrapText(continueLines[i], 190);
      }

      String[] texts = new String[]{"\u8fdb\u884c\u683c\u5b50\u79fb\u52a8\u65f6\uff0c\u4f7f\u7528\u4e0a\u4e0b\u5de6\u53f3\u952e\u6216\u80052468\u952e\u3002\u67d3\u8272\u65f6\u5229\u7528\u4e0a\u4e0b\u5de6\u53f3\u62162468\u952e\u79fb\u52a8\u5230\u8981\u67d3\u7684\u683c\u5b50\u70b9\u786e\u5b9a\u952e 5\u952e\u4e5f\u53ef\u4ee5\u67d3\u8272\u3002\u70b9\u5b8c\u786e\u5b9a\u952e\u70b9\u4e0a\u4e0b\u5de6\u53f3\u952e\u62162468\u952e\u4f1a\u8fde\u7eed\u67d3\u8272\uff0c\u60f3\u89e3\u9664\u518d\u70b91\u6b21\u786e\u5b9a\u952e\u5373\u53ef\u3002\u5728\u683c\u5b50\u4e0a\u8fdb\u884cX\u6807\u8bb0\u65f6\uff0c\u5229\u7528\u4e0a\u4e0b\u5de6\u53f3\u62162468\u952e\u79fb\u52a8\u5230\u8981X\u6807\u8bb0\u7684\u683c\u5b50\u70b9[\u5220\u9664]\u3002\u518d\u70b9\u4e00\u6b21\u5c31\u4f1a\u5220\u9664\u3002\u8fde\u7eed\u67d3\u8272\u6216X\u6807\u8bb0\u65f6\uff0c\u70b91\u6b21\u786e\u5b9a\u952e\u6216\u53f3\u8f6f\u952e\u518d\u5229\u7528\u4e0a\u4e0b\u5de6\u53f3\u62162468\u952e\u8fdb\u884c\u79fb\u52a8\u4f1a\u8fdb\u884c\u8fde\u7eed\u7684\u67d3\u8272\u6216X\u6807\u8bb0\u3002\u6e38\u620f\u65f6\u70b9\u5de6\u8f6f\u952e\u53ef\u4ee5\u6253\u5f00\u6e38\u620f\u83dc\u5355\u3002", "\u4e0d\u4fdd\u5b58\u6e38\u620f\u56de\u5230\u4e3b\u83dc\u5355~", "\u7ee7\u7eed\u4e4b\u524d\u7684\u95ee\u9898~", "\u91cd\u65b0\u89e3\u51b3\u4e4b\u524d\u95ee\u9898~", "\u60f3\u8981\u786e\u8ba4\u64cd\u4f5c\u65b9\u6cd5\u8bf7\u9009\u62e9~", "\u60f3\u8981\u66f4\u6539\u97f3\u91cf\u6216\u8005\u9707\u52a8\u8bf7\u9009\u62e9~", "\u4fdd\u5b58\u540e\u56de\u5230\u4e3b\u83dc\u5355\u3002"};
      this.helpTexts = new String[texts.length][];
      // The first help text is wrapped at width 80 instead of 190, so its lines are narrower than
      // those of the other help texts.
      this.helpTexts[0] = TextUtils.wrapText(texts[0], 80);

      for(j = 1; j < texts.length; ++j) {
         this.helpTexts[j] = TextUtils.wrapText(texts[j], 190);
      }

      // The inline help strings are no longer needed after wrapping, so texts is reused for the
      // dsp segments.
      texts = reader.splitSegments("/data/dsp.txt", '$');
      this.dspTexts = new String[texts.length][];

      for(j = 0; j < texts.length; ++j) {
         this.dspTexts[j] = TextUtils.wrapText(texts[j], 150);
      }

      texts = reader.splitSegments("/data/warning.txt", '$');
      this.warningTexts = new String[texts.length][];

      for(j = 0; j < texts.length; ++j) {
         this.warningTexts[j] = TextUtils.wrapText(texts[j], 150);
      }

      // Message segments are kept whole, without wrapping.
      this.messageTexts = reader.splitSegments("/data/message.txt", '$');
      // Ad texts are fixed inline strings, also stored without wrapping.
      this.adTexts = new String[]{"\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", "\u5c3d\u5728\u6e38\u620f\u9891\u9053", "wap.portal.example"};
   }
}
