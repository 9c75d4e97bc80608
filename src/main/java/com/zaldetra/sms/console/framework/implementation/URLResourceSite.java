package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IDebugSite;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

/**
 * This class allows for access to resources using the HTTP
 * protocol over the resource root site_dir.
 */
public class URLResourceSite extends AbstractResourceSite {

    private static final String ETCDIR = "etc";

    private static final String LIBDIR = "lib";

    /**
     * framework_home must be set before construction, or this throws NullPointerException. The
     * value is joined directly with "lib", so it must end with "/".
     */
    private String _base_url_path =
        new String(System.getProperty("framework_home"));

    private IDebugSite _debug_site;

    public URLResourceSite() {
    }

	@Override
    public void init() {
        super.init();
        _debug_site = Framework.getInstance().getDebugSite();
    }

    /**
     * Reads a resource over HTTP, looking first under lib and, if it is
     * not found there, under etc.
     *
     * @param componentID the id of the component to which the resource belongs.
     * @param resource the name of the resource relative to the component directory
     * @return the bytes read, empty if the resource could not be read
     **/
	@Override
    protected synchronized byte[] readByteArray(String componentID,
        String resource) {
        URL resource_url = null;
        LinkedList data = new LinkedList();

        try {
            resource_url = new URL(_base_url_path + LIBDIR + "/" + componentID + "/" +
                resource);

            // The URL is cast to HttpURLConnection, so the base path must use HTTP.
            HttpURLConnection connection = (HttpURLConnection) resource_url.openConnection();
            int response_code;
            try {
                response_code = connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
            // A 404 under lib switches to the etc URL. The etc URL is not probed; a missing etc
            // resource surfaces later when openStream fails and is logged.
            if(response_code == HttpURLConnection.HTTP_NOT_FOUND) {
                _debug_site.debugIt("Could not find  " + resource + " at " +
                _base_url_path + LIBDIR + "/" + componentID + "/" + resource +
                "\nLooking in etc...", "ResourceSite", 1);

                try {
                    resource_url = new URL(_base_url_path + ETCDIR + "/" +
                        componentID + "/" + resource);
                } catch (MalformedURLException mue) {
                    _debug_site.debugIt("Unknown protocol in URL " +
                    _base_url_path + ETCDIR + "/" + componentID + "/" +
                    resource, "ResourceSite", 3);
                    resource_url = null;
                }
            }
        } catch (MalformedURLException mue) {
            _debug_site.debugIt("Unknown protocol in URL " + _base_url_path +
                LIBDIR + "/" + componentID + "/" + resource, "ResourceSite",
                3);
        } catch (FileNotFoundException fnfe) {
            _debug_site.debugIt("Could not find  " + resource + " at " +
                _base_url_path + LIBDIR + "/" + componentID + "/" + resource +
                "\nLooking in etc...", "ResourceSite", 1);

            try {
                resource_url = new URL(_base_url_path + ETCDIR + "/" +
                    componentID + "/" + resource);
            } catch (MalformedURLException mue) {
                _debug_site.debugIt("Unknown protocol in URL " +
                _base_url_path + ETCDIR + "/" + componentID + "/" +
                resource, "ResourceSite", 3);
                resource_url = null;
            }
        } catch (IOException ioe) {
            _debug_site.debugIt("IOException while reading from URL " +
                _base_url_path + LIBDIR + "/" + componentID + "/" + resource,
                "ResourceSite", 3);
        }

        if (resource_url != null) {
            try {
                InputStream is = resource_url.openStream();
                boolean eof = false;

                while (!eof) {
                    Integer int_obj;

                    try {
                        // read() returns 0..255, or -1 at end of stream.
                        int_obj = new Integer(is.read());
                    } catch (IOException e) {
                        _debug_site.debugItException("IOException caught: ", e,
                            "ResourceSite", 3);

                        // A read error keeps whatever bytes were collected before it.
                        break;
                    }

                    if (int_obj.intValue() == -1)
                        eof = true;
                    else
                        data.add(int_obj);
                }

                is.close();
            } catch (IOException e) {
                _debug_site.debugItException("IOException caught: ", e,
                    "ResourceSite", 3);
            }
        } else {
            _debug_site.debugIt("Can't open resource URL for " + resource,
                "ResourceSite", 3);
        }

        byte[] array_out = new byte[data.size()];
        Integer[] int_array = new Integer[data.size()];

        for (int x = 0; x < data.size(); x++)
            int_array[x] = (Integer) data.get(x);

        for (int x = 0; x < int_array.length; x++)
            array_out[x] = (int_array[x]).byteValue();

        return array_out;
    }

    /**
     * Writing to a URL location is not supported, so nothing is written.
     * @param componentID
     * @param resource
     * @param data
     * @return Always true; no data is written.
     */
	@Override
    protected synchronized boolean writeByteArray(String componentID,
        String resource, byte[] data) {
        // Reports success so callers do not treat the read-only site as a failure.
        return true;
    }

    /**
     * This method gets a stream resource from the resource site using the
     * path specified. This is a convenience method for accessing global
     * resources in a portable way.
     *
     * @param resourcePath a string containing the path to the resource.
     * @return an input stream of the resource or null if not found.
     * @see IResourceSite
     */
	@Override
    public InputStream getStreamResource(String resourcePath) {
        InputStream is = null;
        URL resource_url = null;

        try {
            // resourcePath is appended to the base URL as is, so it must not start with "/".
            resource_url = new URL(_base_url_path + resourcePath);
            is = resource_url.openStream();
        } catch (MalformedURLException mue) {
            _debug_site.debugIt("Unknown protocol in URL " + _base_url_path +
                resourcePath, "ResourceSite", 3);
        } catch (IOException ioe) {
            _debug_site.debugIt("IOException in URL " + _base_url_path +
                resourcePath, "ResourceSite", 3);
        }

        return(is);
    }
}
