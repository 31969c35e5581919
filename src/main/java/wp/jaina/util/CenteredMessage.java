package wp.jaina.util;

public class CenteredMessage {

    // Half the width of the chat box, in pixels of the default font
    private static final int CENTER_PX = 154;

    public static String getCenteredMessage(String message) {
        String text = message.replaceAll("#[a-fA-F0-9]{6}", "");
        int messagePxSize = 0;
        boolean previousCode = false;
        boolean isBold = false;

        for (char c : text.toCharArray()) {
            if (c == '&' || c == '§') {
                previousCode = true;
            } else if (previousCode) {
                previousCode = false;
                // Bold stays on through the other formats and ends with a colour or a reset
                isBold = c == 'l' || c == 'L' || (isBold && "kKmMnNoO".indexOf(c) >= 0);
            } else {
                messagePxSize += getCharWidth(c) + (isBold ? 2 : 1);
            }
        }

        int spaceWidth = getCharWidth(' ') + 1;
        int spaces = (CENTER_PX - messagePxSize / 2) / spaceWidth;
        return " ".repeat(Math.max(0, spaces)) + message;
    }

    private static int getCharWidth(char c) {
        if ("i!,.:;|'".indexOf(c) >= 0) {
            return 1;
        } else if ("l`".indexOf(c) >= 0) {
            return 2;
        } else if ("It[] ".indexOf(c) >= 0) {
            return 3;
        } else if ("fk<>(){}\"*".indexOf(c) >= 0) {
            return 4;
        } else if ("@~".indexOf(c) >= 0) {
            return 6;
        }
        return 5;
    }
}
