/*
 * Stand-in for the library descriptor of another product's library service.
 * One ADF library: a classpath entry (jar or folder) that holds
 * META-INF/adf-library.properties. Each key of that file is a service type,
 * its value a comma-separated list of resources, each a path inside the entry
 * and, for a task flow or data control, '#' and its id.
 */
package oracle.adf.share.services;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class DescriptorContext
{
  /** the file that makes a classpath entry an ADF library */
  public static final String LIBRARY_PROPERTIES = "META-INF/adf-library.properties";

  /** the root of the classpath entry, ending in '/' */
  private final URL mRoot;
  /** the last segment of the classpath entry */
  private final String mJarFileName;
  /** the resources, by service type */
  private final Properties mServices = new Properties();

  /**
   * Reads the library whose META-INF/adf-library.properties is at the URL.
   */
  public DescriptorContext(URL libraryProperties) throws IOException
  {
    String url = libraryProperties.toString();
    mRoot = new URL(url.substring(0, url.length() - LIBRARY_PROPERTIES.length()));
    String entry = mRoot.toString().replaceFirst("!?/$", "");
    mJarFileName = entry.substring(entry.lastIndexOf('/') + 1);
    try (InputStream in = libraryProperties.openStream())
    {
      mServices.load(in);
    }
  }

  /**
   * Returns the last segment of the library's classpath entry.
   */
  public String getJarFileName()
  {
    return mJarFileName;
  }

  /**
   * Returns the service types the library has resources of.
   */
  public Set<String> getServiceTypes()
  {
    return new TreeSet<String>(mServices.stringPropertyNames());
  }

  /**
   * Returns the resources of a service type, as listed.
   */
  public List<String> getResources(String serviceType)
  {
    List<String> resources = new ArrayList<String>();
    for (String resource : mServices.getProperty(serviceType, "").split(","))
    {
      if (!resource.trim().isEmpty())
      {
        resources.add(resource.trim());
      }
    }
    return resources;
  }

  /**
   * Returns the descriptor of a listed resource.
   */
  public URLDescriptor getURLDescriptor(String resource) throws MalformedURLException
  {
    return new URLDescriptor(new URL(mRoot, resource));
  }
}
