/*
 * Tests the classpath adapter. Each test has the rule build a folder library and a jar library,
 * each with a property text that names task flows and data controls, and opens an English session.
 * Paths below the classpath root are then resolved with the rule's classpath helper. The tests
 * check the order in which the root lists its names, how paths resolve and fail, the merged task
 * flow and data control lists, one cached root per locale, an expiry set by a system property, and
 * lookup through an older factory by JNDI name.
 */
package oracle.adf.rc.adapter.classpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static oracle.adf.rc.testsupport.LibraryRule.classpath;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NotContextException;

import oracle.adf.library.rc.LibraryContext;
import oracle.adf.rc.catalog.Catalog;
import oracle.adf.rc.catalog.CustomFolder;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.IncludeableItem;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.testsupport.LibraryRule;
import oracle.adf.rc.testsupport.Names;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class ClasspathAdapterTest
{
  /**
   * The libraries added through this rule are what the classpath root lists.
   */
  @Rule
  public LibraryRule libraries = new LibraryRule();

  private RCSession session;

  @Before
  public void setUp() throws Exception
  {
    // orders-lib lists a named flow, an adfc-config entry and a data control. customers.jar has
    // only a flow and its config, so later tests can see config entries dropped and a library
    // without data controls skipped.
    libraries.folder("orders-lib",
                     "ADF_TaskFlow=WEB-INF/flows/orders.xml#orders, WEB-INF/adfc-config.xml\n" +
                     "ADF_DataControl=model/DataControls.dcx#HRDataControl\n");
    libraries.jar("customers.jar", "ADF_TaskFlow=flows/customers.xml#customers, META-INF/adfc-config.xml\n");
    session = new RCSession(new RCInstance(), Locale.ENGLISH);
  }

  @After
  public void clearExpires()
  {
    // System properties are global to the JVM, so the expiry value one test sets must not reach
    // the others.
    System.clearProperty("oracle.adf.rc.classpathcontext.expires");
  }

  @Test
  public void rootListsEachLibraryThenAllTaskFlowsAndDataControls() throws Exception
  {
    CatalogContext root = classpath(session, "");

    assertTrue(root instanceof ClasspathContext);
    // The libraries come first, in the order they were added, and are followed by the two
    // aggregate folders.
    assertEquals(Arrays.asList("orders-lib", "customers.jar", "task_flows", "data_controls"),
                 Names.of(root));
  }

  @Test
  public void pathResolvesBelowTheRoot() throws Exception
  {
    CatalogContext library = classpath(session, "orders-lib");
    assertTrue(library instanceof LibraryContext);
    // The library lists its keys with ADF_DataControl first, not in the order they were written in
    // setUp.
    assertEquals(Arrays.asList("ADF_DataControl", "ADF_TaskFlow"), Names.of(library));
    assertTrue(classpath(session, "task_flows") instanceof TaskFlowContext);
    assertTrue(classpath(session, "data_controls") instanceof DataControlContext);
  }

  @Test
  public void pathErrors() throws Exception
  {
    // Slashes inside a resource path become plus signs in its name, so this string has two
    // components: the folder and the task flow.
    String taskFlow = "task_flows/WEB-INF+flows+orders.xml#orders";
    try
    {
      classpath(session, taskFlow);
      fail("a task flow is no context");
    }
    catch (NotContextException e)
    {
      // The remaining name is the whole path given, not only the part after the folder.
      assertEquals(new CompositeName(taskFlow), e.getRemainingName());
    }
    try
    {
      classpath(session, "no-such-lib");
      fail("unknown name");
    }
    catch (NameNotFoundException expected)
    {
    }

    // Without the session entry the factory fails with an IllegalStateException. Without the
    // repository reference it fails with a NullPointerException.
    Hashtable env = rootEnv(session);
    env.remove("oracle.adf.rc.session.env");
    try
    {
      new ClasspathContextFactoryImpl().getInitialContext(env);
      fail("no session");
    }
    catch (IllegalStateException expected)
    {
    }
    env = rootEnv(session);
    env.remove("oracle.adf.rc.repositoryReference");
    try
    {
      new ClasspathContextFactoryImpl().getInitialContext(env);
      fail("no repository reference");
    }
    catch (NullPointerException expected)
    {
    }
  }

  @Test
  public void taskFlowsOfAllLibrariesInOneListWithoutAdfcConfig() throws Exception
  {
    // Only the named flows appear, and both adfc-config entries are dropped. The orders-lib flow
    // comes before the customers.jar flow.
    assertEquals(Arrays.asList("WEB-INF+flows+orders.xml#orders", "flows+customers.xml#customers"),
                 Names.of(classpath(session, "task_flows")));
  }

  @Test
  public void dataControlsOfAllLibrariesSkippingLibrariesWithout() throws Exception
  {
    // customers.jar names no data control, so only the orders-lib entry is listed. The catalog
    // folder made from this context gets the id rl-data-controls and keeps its JNDI path.
    assertEquals(Arrays.asList("model+DataControls.dcx#HRDataControl"),
                 Names.of(classpath(session, "data_controls")));
    Catalog catalog = new Catalog();
    CustomFolder folder = (CustomFolder)((IncludeableItem)classpath(session, "data_controls"))
      .createCatalogElement(catalog, catalog.getRootFolder());
    assertEquals("rl-data-controls", folder.getId());
    assertEquals("data_controls", folder.getPath());
  }

  @Test
  public void oneRootPerLocaleUntilDestroyed() throws Exception
  {
    ClasspathContextFactoryImpl factory = new ClasspathContextFactoryImpl();
    Object root = factory.getInitialContext(rootEnv(session));

    // Roots are cached by locale. A new English session gets the same root, a French session gets
    // another one, and destroy drops the cache.
    assertSame(root, factory.getInitialContext(rootEnv(new RCSession(new RCInstance(), Locale.ENGLISH))));
    assertNotSame(root, factory.getInitialContext(rootEnv(new RCSession(new RCInstance(), Locale.FRENCH))));
    factory.destroy();
    assertNotSame(root, factory.getInitialContext(rootEnv(session)));
  }

  private static Hashtable rootEnv(RCSession session) throws NamingException
  {
    Hashtable env = new Hashtable();
    env.put("oracle.adf.rc.session.env", session);
    // The empty path in the reference asks for the classpath root.
    env.put("oracle.adf.rc.repositoryReference", new RepositoryReference("application.classpath", ""));
    return env;
  }

  @Test
  public void rootExpiresAfterThePropertysMillisecondsElseTheDefault() throws Exception
  {
    // With an expiry of 200 ms the root is reused at once and rebuilt after 400 ms. The values
    // "abc" and "0" are both invalid and fall back to the default expiry, which outlasts 120 ms
    // here because the root is still reused.
    System.setProperty("oracle.adf.rc.classpathcontext.expires", "200");
    RCSession shortLived = new RCSession(new RCInstance(), Locale.ENGLISH);
    CatalogContext root = classpath(shortLived, "");
    assertSame(root, classpath(shortLived, ""));
    Thread.sleep(400);
    assertNotSame(root, classpath(shortLived, ""));

    for (String invalid : new String[] { "abc", "0" })
    {
      System.setProperty("oracle.adf.rc.classpathcontext.expires", invalid);
      RCSession defaulted = new RCSession(new RCInstance(), Locale.ENGLISH);
      root = classpath(defaulted, "");
      Thread.sleep(120);
      // The invalid value is used as the assertion message, so a failure shows which value failed.
      assertSame(invalid, root, classpath(defaulted, ""));
    }
  }

  @Test
  public void olderFactoryServesTheSamePathsByJndiName() throws Exception
  {
    Hashtable env = new Hashtable();
    // With the older factory the path comes from the repository reference, so looking up the empty
    // name returns the task flow folder.
    env.put(Context.INITIAL_CONTEXT_FACTORY, ClasspathContextFactory.class.getName());
    env.put("oracle.adf.rc.repositoryReference", new RepositoryReference("application.classpath", "task_flows"));

    Object taskFlows = new InitialContext(env).lookup("");

    assertTrue(taskFlows instanceof TaskFlowContext);
    assertEquals(Arrays.asList("WEB-INF+flows+orders.xml#orders", "flows+customers.xml#customers"),
                 Names.of((Context)taskFlows));
  }
}
