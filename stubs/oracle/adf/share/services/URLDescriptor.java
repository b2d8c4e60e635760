/*
 * Stand-in for the resource descriptor of another product's library service:
 * the URL of one resource inside an ADF library.
 */
package oracle.adf.share.services;

import java.net.URL;

public class URLDescriptor
{
  private final URL mUrl;

  public URLDescriptor(URL url)
  {
    mUrl = url;
  }

  /**
   * Returns the resource's URL inside its library.
   */
  public URL getUrl()
  {
    return mUrl;
  }
}
