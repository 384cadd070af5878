import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * The health tips MIDlet. It lists the headings of the feed in tips.xml; choosing one opens that
 * tip with its picture from the image store, which ImageLoader fetches. On its first start it
 * reports the install through UserCountThread.
 */
public class LoginMidlet extends MIDlet implements CommandListener {

    /** Set while ImageLoader loads a picture; ImageLoader.run clears it when the load ends. */
    volatile boolean loading;
    final ContentParser parser = new ContentParser();
    final ImageLoader loader = new ImageLoader(this);
    final List list = new List("Health tips", List.IMPLICIT);
    final Form tip = new Form("");
    final Command back = new Command("Back", Command.BACK, 1);
    UserCountThread userCount;

    public LoginMidlet() {
        list.setCommandListener(this);
        tip.addCommand(back);
        tip.setCommandListener(this);
    }

    protected void startApp() {
        parser.parse(readFeed());
        list.deleteAll();
        for (int i = 0; i < parser.itemCount; i++) {
            list.append(parser.headings[i], null);
        }
        Display.getDisplay(this).setCurrent(list);
        if (userCount == null) {
            userCount = new UserCountThread(this);
            userCount.start();
        }
    }

    /** The feed as text, decoded as ContentParser encodes it again: in the platform default. */
    private String readFeed() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            InputStream in = getClass().getResourceAsStream("/tips.xml");
            int b;
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return new String(bytes.toByteArray());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** A choice in the list opens that tip and loads its picture, unless a load is under way. */
    public void commandAction(Command c, Displayable d) {
        if (c == back) {
            Display.getDisplay(this).setCurrent(list);
        } else if (c == List.SELECT_COMMAND && !loading) {
            int i = list.getSelectedIndex();
            tip.setTitle(parser.headings[i]);
            tip.deleteAll();
            tip.append(new StringItem(null, parser.dates[i]));
            tip.append(new StringItem(null, parser.details[i]));
            loader.image = null;
            output();
            tip.append(loader.imageItem);
            Display.getDisplay(this).setCurrent(tip);
            loading = true;
            loader.load(loader.baseUrl + parser.imagePaths[i]);
        }
    }

    /** Shows the loader's latest picture on the tip's screen; ImageLoader.run calls it. */
    void output() {
        loader.imageItem.setImage(loader.image);
    }
}
