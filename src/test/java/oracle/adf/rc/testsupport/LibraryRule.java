package oracle.adf.rc.testsupport;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.naming.NamingException;

import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.CatalogReference;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.core.RepositoryReference;

import org.junit.rules.TemporaryFolder;

/**
 * Makes ADF libraries (folders and jars holding META-INF/adf-library.properties) in a temporary
 * folder and puts them on the thread's context class loader, which is restored afterwards.
 */
public class LibraryRule extends TemporaryFolder
{
  private static final String PROPERTIES = "META-INF/adf-library.properties";
  private final List<URL> mEntries = new ArrayList<URL>();
  private ClassLoader mOriginal;

  @Override
  protected void before() throws Throwable
  {
    super.before();
    mOriginal = Thread.currentThread().getContextClassLoader();
  }

  @Override
  protected void after()
  {
    Thread.currentThread().setContextClassLoader(mOriginal);
    super.after();
  }

  /** Adds a folder library with the given adf-library.properties content. */
  public void folder(String name, String properties) throws Exception
  {
    File entry = newFolder(name);
    File file = new File(entry, PROPERTIES);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), properties.getBytes(StandardCharsets.ISO_8859_1));
    add(entry.toURI().toURL());
  }

  /** Adds a jar library with the given adf-library.properties content. */
  public void jar(String name, String properties) throws Exception
  {
    File entry = new File(getRoot(), name);
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(entry)))
    {
      out.putNextEntry(new ZipEntry(PROPERTIES));
      out.write(properties.getBytes(StandardCharsets.ISO_8859_1));
    }
    add(entry.toURI().toURL());
  }

  /** the classpath context at the path, as the session's adapter manager reaches it */
  public static CatalogContext classpath(RCSession session, String path) throws NamingException
  {
    return session.getRCInstance().getAdapterManager().getInitialContext(
      session, new RepositoryReference("application.classpath", path), null,
      new CatalogReference(), new Hashtable());
  }

  private void add(URL entry)
  {
    mEntries.add(entry);
    Thread.currentThread().setContextClassLoader(
      new URLClassLoader(mEntries.toArray(new URL[0]), mOriginal));
  }
}
