package unnamed;

/**
 * A form row: text in which "{!path}" shows an icon (TextFlowBox markup), for example
 * "{!Ico/Mobile.png}" or "{!Ico/Jpg.png}photo.jpg". Written and read as a TextFlowBox.
 */
public class Label extends TextFlowBox {

    public Label(String text) {
        super();
        appendText(text);
    }
}
