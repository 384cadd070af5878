import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

/** An item that shows an Image on a Form: MIDP's ImageItem. */
public class PictureItem extends ImageItem {

    public PictureItem(String label, Image image, int layout, String altText) {
        super(label, image, layout, altText);
    }
}
