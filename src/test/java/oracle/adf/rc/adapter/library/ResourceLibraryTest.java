/*
 * Tests the resource library through JNDI. setUp adds one classpath library, two connection types
 * with three connections, and one adapter per connection, registered under the connection's name.
 * Each test opens a folder by putting its path into the environment and looking up the empty name
 * on an InitialContext. The tests check the root's folders and titles, the context class each path
 * yields, how connections are grouped by type, which types and connections are left out, custom
 * folders built from extension descriptors with their attributes, and the empty components folder.
 */
package oracle.adf.rc.adapter.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.rc.adapter.classpath.DataControlContext;
import oracle.adf.rc.adapter.classpath.TaskFlowContext;
import oracle.adf.rc.catalog.ElementAttributes;
import oracle.adf.rc.connection.ConnectionManager;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.extension.CustomFolderDescriptor;
import oracle.adf.rc.testsupport.LibraryRule;
import oracle.adf.rc.testsupport.Names;
import oracle.adf.share.connection.ConnectionType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import standin.adapter.PlainAdapterFactory;

public class ResourceLibraryTest
{
  @Rule
  public LibraryRule libraries = new LibraryRule();

  private RCInstance instance;
  private RCSession session;

  @Before
  public void setUp() throws Exception
  {
    libraries.folder("orders-lib",
                     "ADF_TaskFlow=WEB-INF/flows/orders.xml#orders\n" +
                     "ADF_DataControl=model/DataControls.dcx#HRDataControl\n");
    instance = new RCInstance();
    session = new RCSession(instance, Locale.ENGLISH);
    ConnectionManager connections = session.getConnectionManager();
    connections.addConnectionType(new ConnectionType("url", URL.class, "URL Connections", "Web"));
    connections.addConnectionType(new ConnectionType("database", URI.class, "Databases", "SQL"));
    connections.addConnection("weather", new URL("http://localhost/weather"));
    connections.addConnection("news", new URL("http://localhost/news"));
    connections.addConnection("hr", URI.create("jdbc:derby://localhost/hr"));
    for (String name : new String[] { "weather", "news", "hr" })
    {
      // Adapters are registered under the connection names, which is how each connection gets a
      // context to be listed.
      instance.getAdapterManager().registerAdapter(name, new PlainAdapterFactory());
    }
  }

  /**
   * Builds an environment that picks the resource library factory, passes the session and names
   * the folder path to open.
   */
  private Hashtable env(String path)
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, ResourceLibraryFactory.class.getName());
    env.put("oracle.adf.rc.session.env", session);
    env.put("oracle.adf.rc.path", path);
    return env;
  }

  /** the resource library at the path, opened through JNDI */
  private Context open(String path) throws NamingException
  {
    // The factory takes the path from the environment, so the lookup name stays empty.
    return (Context)new InitialContext(env(path)).lookup("");
  }

  private static Object title(CatalogContext ctx, String name) throws NamingException
  {
    // The empty name asks for the context's own attributes. The title's value is returned, or null
    // if there is no Title attribute.
    Attributes attrs = ctx.getAttributes(name.isEmpty() ? new CompositeName() : new CompositeName(name));
    return (attrs.get("Title") == null) ? null : attrs.get("Title").get();
  }

  @Test
  public void rootHoldsItsFoldersInOrderWithTheirTitles() throws Exception
  {
    CatalogContext root = (CatalogContext)open("");

    assertTrue(root instanceof ResourceLibraryContext);
    // The root lists four folders, and the components folder is not among them.
    assertEquals(Arrays.asList("connections", "custom_folders", "data_controls", "task_flows"),
                 Names.of(root));
    assertEquals("Resource Library", title(root, ""));
    assertEquals("Connections", title(root, "connections"));
    assertEquals("Custom Folders", title(root, "custom_folders"));
    assertEquals("Data Controls", title(root, "data_controls"));
    assertEquals("All Task Flows", title(root, "task_flows"));
  }

  @Test
  public void eachPathGivesItsFolder() throws Exception
  {
    Context taskFlows = open("task_flows");
    assertTrue(taskFlows instanceof TaskFlowContext);
    assertEquals(Arrays.asList("WEB-INF+flows+orders.xml#orders"), Names.of(taskFlows));
    assertTrue(open("data_controls") instanceof DataControlContext);
    assertTrue(open("connections") instanceof AllConnectionsContext);
    assertTrue(open("custom_folders") instanceof CustomFolderContext);
    // An unserved path such as components gives null, not an exception.
    assertNull(new ResourceLibraryFactory().getInitialContext(env("components")));
  }

  @Test
  public void connectionsByType() throws Exception
  {
    Context connections = open("connections");

    // Types are listed in the order they were registered, and connections in the order they were
    // added.
    assertEquals(Arrays.asList("url", "database"), Names.of(connections));
    Context urls = (Context)connections.lookup("url");
    assertTrue(urls instanceof ConnectionTypeContext);
    assertEquals(Arrays.asList("weather", "news"), Names.of(urls));
    // A connection's title is its name.
    assertEquals("weather", title((CatalogContext)urls.lookup("weather"), ""));
    assertEquals(Arrays.asList("hr"), Names.of((Context)connections.lookup("database")));
  }

  @Test
  public void typeWithoutConnectionsAndConnectionsWithoutContextAreLeftOut() throws Exception
  {
    ConnectionManager connections = session.getConnectionManager();
    // The files type has no connection, the adapter for broken throws, and unserved has no
    // adapter. None of the three is listed, and the failing adapter does not stop the listing.
    connections.addConnectionType(new ConnectionType("files", File.class, "Files", "Local"));
    connections.addConnection("broken", new URL("http://localhost/broken"));
    connections.addConnection("unserved", new URL("http://localhost/unserved"));
    instance.getAdapterManager().registerAdapter("broken", new InitialContextFactory()
    {
      public Context getInitialContext(Hashtable env) throws NamingException
      {
        throw new NamingException("connection refused");
      }
    });

    Context all = open("connections");

    assertEquals(Arrays.asList("url", "database"), Names.of(all));
    assertEquals(Arrays.asList("weather", "news"), Names.of((Context)all.lookup("url")));
  }

  /** serves a custom folder whose context cannot be augmented */
  public static class ComponentsFactory implements InitialContextFactory
  {
    /**
     * Builds a ComponentContext with a null first argument and the catalog reference taken from
     * the environment.
     */
    public Context getInitialContext(Hashtable env) throws NamingException
    {
      return new ComponentContext(null, (CatalogReference)env.get("oracle.adf.rc.catalogReference"), env);
    }
  }

  @Test
  public void customFoldersCachedWithMergedOrDescriptorAttributes() throws Exception
  {
    // Both descriptors share these attributes, which give only a Description as a bundle key.
    ElementAttributes attributes = new ElementAttributes();
    attributes.put("Description", "RL_CUSTOM_FOLDERS_DESCRIPTION",
                   oracle.adfinternal.rc.nls.RCSBundle.class.getName());
    instance.getExtensionRegistry().getCustomFolders().addDescriptor(
      new CustomFolderDescriptor("my.plain", PlainAdapterFactory.class.getName(), attributes));
    instance.getExtensionRegistry().getCustomFolders().addDescriptor(
      new CustomFolderDescriptor("my.components", ComponentsFactory.class.getName(), attributes));

    CatalogContext folders = (CatalogContext)open("custom_folders");

    // Dots in the descriptor ids become underscores in the folder names, and the folders keep the
    // order they were added.
    assertEquals(Arrays.asList("my_plain", "my_components"), Names.of(folders));
    assertTrue(folders.lookup("my_plain") instanceof PlainAdapterFactory.PlainContext);
    // The plain folder merges its context's own title, which is its name, with the descriptor's
    // description. The components folder has only the descriptor's attributes, so it has no title.
    Attributes merged = folders.getAttributes(new CompositeName("my_plain"));
    assertEquals("my_plain", merged.get("Title").get());
    assertEquals("Folders registered by extensions", merged.get("Description").get());
    Attributes descriptors = folders.getAttributes(new CompositeName("my_components"));
    assertNull(descriptors.get("Title"));
    assertEquals("Folders registered by extensions", descriptors.get("Description").get());
  }

  @Test
  public void componentsFolderIsEmpty() throws Exception
  {
    // The folder is built directly with an empty reference and environment instead of through a
    // factory.
    ComponentContext components = new ComponentContext(null, new CatalogReference(), new Hashtable());

    assertEquals("Components", title(components, ""));
    assertEquals(Collections.emptyList(), Names.of(components));
  }
}
