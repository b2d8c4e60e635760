/*
 * Checks that a resource library root and a connection type folder below it each add themselves to
 * one catalog as custom folders, nested in that order. It also checks the id, path, factory name
 * and attributes each kind records. The library stores its texts as keys of the catalog bundle.
 * The connection type stores its registered title and description as literal, untranslatable
 * values.
 */
package oracle.adf.rc.adapter.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

import oracle.adf.rc.catalog.Catalog;
import oracle.adf.rc.catalog.CustomFolder;
import oracle.adf.rc.catalog.ElementAttributes;
import oracle.adf.rc.catalog.Folder;
import oracle.adf.rc.core.IncludeableItem;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RCSession;
import oracle.adf.share.connection.ConnectionType;
import oracle.adfinternal.rc.nls.RCSBundle;

import org.junit.Test;

import standin.adapter.PlainAdapterFactory;

public class CatalogElementTest
{
  @Test
  public void libraryAndConnectionTypeIncludeThemselvesInOneCatalog() throws Exception
  {
    RCInstance instance = new RCInstance();
    RCSession session = new RCSession(instance, Locale.ENGLISH);
    session.getConnectionManager().addConnectionType(
      new ConnectionType("url", URL.class, "URL Connections", "Connections to web resources"));
    // One url connection with an adapter registered under its name gives the url type folder
    // something to list.
    session.getConnectionManager().addConnection("weather", new URL("http://localhost/weather"));
    instance.getAdapterManager().registerAdapter("weather", new PlainAdapterFactory());
    Hashtable env = new Hashtable();
    env.put("oracle.adf.rc.session.env", session);
    IncludeableItem library = (IncludeableItem)new ResourceLibraryFactory().getInitialContext(env);
    IncludeableItem urls = (IncludeableItem)((ResourceLibraryContext)library).lookup("connections/url");
    Catalog catalog = new Catalog();
    Folder root = catalog.getRootFolder();

    // The library folder is added under the catalog root and the url folder under the library
    // folder, which gives a two-level tree.
    CustomFolder libraryFolder = (CustomFolder)library.createCatalogElement(catalog, root);
    CustomFolder urlsFolder = (CustomFolder)urls.createCatalogElement(catalog, libraryFolder);

    assertEquals(Arrays.asList(libraryFolder), root.getElements());
    assertEquals(Arrays.asList(urlsFolder), libraryFolder.getElements());
    assertSame(catalog, urlsFolder.getModel());
    assertSame(libraryFolder, urlsFolder.getParentFolder());

    assertEquals("resource-library", libraryFolder.getId());
    assertEquals(ResourceLibraryFactory.class.getName(), libraryFolder.getFactoryClassName());
    // The root library has no path, while the url folder keeps the path it was looked up by.
    assertNull(libraryFolder.getPath());
    ElementAttributes libraryAttributes = libraryFolder.getLocalAttributes();
    // The title is stored as a bundle key together with the bundle's name, to be translated later,
    // not as display text.
    assertEquals("RESOURCE_LIBRARY_TITLE", libraryAttributes.getValue("Title"));
    assertEquals(RCSBundle.class.getName(), libraryAttributes.getBundleName("ToolTip"));

    assertEquals("url", urlsFolder.getId());
    assertEquals("connections/url", urlsFolder.getPath());
    ElementAttributes urlsAttributes = urlsFolder.getLocalAttributes();
    assertEquals("URL Connections", urlsAttributes.getValue("Title"));
    assertEquals("Connections to web resources", urlsAttributes.getValue("Description"));
    // The connection type's texts are plain strings, with no bundle and not translatable.
    assertNull(urlsAttributes.getBundleName("Title"));
    assertFalse(urlsAttributes.isTranslatable("Title"));
  }
}
