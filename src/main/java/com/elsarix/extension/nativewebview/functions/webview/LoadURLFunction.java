/*
 * Loads a URL into the webview with the given id, together with extra request headers. Headers
 * arrive as an ActionScript array of objects with name and value properties. Each one is copied
 * into a Header and added to a list in array order before the view is looked up. If v is false
 * nothing is read. If the id has no view, the list is built and then dropped.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.Header;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

import java.util.ArrayList;

public class LoadURLFunction implements FREFunction
{
    public static final String TAG = "LoadURLFunction";


    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id                      = args[0].getAsInt();
                String url                  = args[1].getAsString();

                // An empty header array leaves this list empty but not null, so loadURL still
                // receives a list.
                ArrayList<Header> headers = new ArrayList<Header>();
                FREArray array = (FREArray)args[2];
                // The length is read as a long and checked again on each pass. For a two-element
                // array, i takes the values 0 and 1, giving two Headers in array order.
                for (long i = 0; i < array.getLength(); i++)
                {
                    FREObject headerObject = array.getObjectAt(i);

                    Header header = new Header();
                    // Each element must expose name and value that read as strings. A failed read
                    // throws out of the loop, so loadURL is never reached and no partial header
                    // list is used.
                    header.name = headerObject.getProperty("name").getAsString();
                    header.value = headerObject.getProperty("value").getAsString();

                    headers.add( header );
                }

                // The lookup happens after the headers are parsed, so header errors are reported
                // even for an unknown id.
                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );
                if (nativeWebView != null)
                {
                    nativeWebView.loadURL( url, headers );
                }


            }
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }

        return null;
    }

}
