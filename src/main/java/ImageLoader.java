/*
 * Fetches one image over HTTP and keeps the decoded result in the image field. load stores the URL
 * and starts a thread on this object that runs run. run opens the connection and reads the whole
 * body, either by its declared length or byte by byte. It then decodes the body and, in its
 * finally block, closes the streams, sets finished and calls midlet.output().
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

/** 
 * Loads an image over HTTP on a background thread and notifies the midlet
 * when loading has finished.
 */

public class ImageLoader implements Runnable {

    /**
     * The constructor starts the loader with no image and an ImageItem wrapping that null image,
     * and keeps the midlet for the completion callback.
     */
    ImageLoader(LoginMidlet midlet) {
        
    finished = false;
    
    image = null;
    
    imageItem = new ImageItem(null, image, ImageItem.LAYOUT_DEFAULT, null);
    this.midlet = midlet;
    baseUrl = "http://images.example/calender2011/imagestorage/";
    
    }
    private final LoginMidlet midlet;
    String imageUrl,
            baseUrl;
    boolean finished;
    Image image;
    int retryCount;
    ImageItem imageItem;

    /**
     * The finally block always sets finished, calls midlet.output() and clears midlet.loading, even
     * when loading failed. In that case image keeps its previous value, which is null on the first
     * load.
     */
    public void run() {
        finished = false;
        retryCount = 0;
        
        
        
        System.out.println("iiiiiiiii"+imageUrl);
    
        System.out.println("Image created");
        System.out.println("zzzzzzzzzzzzzzzzz");
        System.out.println("running");
        ByteArrayOutputStream bos = null;

        byte[] data = null;
        HttpConnection hc = null;
        DataInputStream in = null;

        try {
        try {
        // Each return in these inner catches exits through the outer finally. So even a failed
        // connect or read still closes whatever was opened, sets finished and calls the midlet. If
        // open itself fails, hc is still null and is skipped.
        hc = (HttpConnection) Connector.open(imageUrl);
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        try {
        in = hc.openDataInputStream();
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }

        System.out.println("Image created now");
        // getLength returns -1 when the server sends no content length. With a length of, say,
        // 2048, a 2048-byte array is filled by readFully, which throws EOFException, and so
        // returns, if the stream ends early. Without a length, bytes are copied one at a time into
        // a growable buffer until read returns -1.
        int len = (int)hc.getLength();
        if(len != -1) {
                      data = new byte[len];
                      try
                     {
                      in.readFully(data);
                      }
                      catch (IOException ex) {ex.printStackTrace(); return;}
                      
        } else {
                bos = new ByteArrayOutputStream();
                
                int ch;
                try
                {
                while((ch = in.read())!=-1)
                bos.write(ch);
                } catch(IOException ex) { ex.printStackTrace(); return;}
                data = bos.toByteArray();
                
                try
                {
                bos.close();
                }
                catch (IOException ex) 
                {
                ex.printStackTrace();
                }
                
                }
        
        

        System.out.println("image creattion........");
        // createImage decodes the whole array. If the bytes are not a supported image format, it
        // throws IllegalArgumentException, which no catch here handles. That exception leaves run
        // after the finally block has run, with image unchanged.
        image = Image.createImage(data, 0, data.length);
        System.out.println("imageeeeee"+image);
        System.out.println("image crete.....");
        
        
        }
        finally
        {
                try
                {
                if(in!=null)
                    in.close();
                if(hc!=null)
                hc.close();
                    if(bos!=null)
                        bos.close();

                }
                catch (IOException ex) { ex.printStackTrace(); }
                System.out.println("imaaaageeee createeee"+image);
          System.out.println("connection closed.........");
   
          finished = true;
          midlet.output();
            midlet.loading=false;
        }
        
        
    }

    public void load(String url) {
        imageUrl = url;
        System.out.println("iiiiiiiii loader"+imageUrl);
        // imageUrl is assigned before the thread starts because run reads it from the field rather
        // than taking a parameter.
        new Thread(this).start();
    }
    }
