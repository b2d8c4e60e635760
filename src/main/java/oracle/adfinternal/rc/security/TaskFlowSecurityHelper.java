package oracle.adfinternal.rc.security;

import java.security.AccessControlException;
import java.util.logging.Level;

import javax.naming.Name;

import oracle.adf.controller.security.TaskFlowPermission;
import oracle.adf.library.rc.LibraryResource;
import oracle.adf.rc.core.CatalogItem;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.security.ItemSecurityHelper;
import oracle.adf.rc.util.CatalogLogger;
import oracle.adf.share.logging.ADFLogger;
import oracle.security.jps.util.JpsAuth;

/**
 * A class which authorizes view access to specific instances of 
 * LibraryResource catalog items. This class will only authorize 
 * LibraryResource items of servicetype=ADF_TaskFlow.
 */
public final class TaskFlowSecurityHelper implements ItemSecurityHelper
{
    private static final String SOURCE_CLASS = TaskFlowSecurityHelper.class.getName();
    private static final String VIEW_ACTION  = "view";
    
    private static final String[] HANDLED_CLASSES = 
                                  new String[]{ LibraryResource.class.getName()};   
    /** 
     * Private logger instance. 
     */
    private static ADFLogger sLogger = CatalogLogger.getADFLogger();

    public TaskFlowSecurityHelper()
    {
        super();
    }

    /**
     * Returns true if the item may be viewed. Task flow resources are checked 
     * against a TaskFlowPermission with the view action, other library 
     * resources are always viewable and any other item is not.
     * @param item The catalog item to check.
     * @return boolean
     */
    public boolean canView(CatalogItem item)
    {
        final String method = "canView";
        // Items that are not LibraryResource, including null, are never viewable.
        boolean canView = false;
        if(item instanceof LibraryResource)
        {
            LibraryResource lr = (LibraryResource)item;
            // A null service type throws NullPointerException here, because the call is made on
            // the returned value.
            if(lr.getServiceType().equals("ADF_TaskFlow"))
            {
                String taskFlowId = getTaskFlowIdFromPath(lr);
                TaskFlowPermission permission = new TaskFlowPermission(taskFlowId, VIEW_ACTION);
                try
                {
                    // Denial surfaces as AccessControlException. Any other exception propagates
                    // out of canView.
                    JpsAuth.checkPermission(permission);
                    canView = true;
                    sLogger.logp(Level.FINE, SOURCE_CLASS, method,
                                "TaskFlowPermission check passed. TaskFlowId=[{0}] Action=view", taskFlowId);
                }
                catch(AccessControlException ace)
                {
                    // A denial only logs at FINE, so it is invisible at default log levels.
                    canView = false;
                    sLogger.logp(Level.FINE, SOURCE_CLASS, method,
                                "TaskFlowPermission check failed. TaskFlowId=[{0}] Action=view", taskFlowId);
                    
                }
            }
            else
            {
                // Only task flows are access-restricted.
                canView = true;
            }
        }
        
        return canView;
    }

    /**
     * Get the task flow id value from the repository reference path.
     * @param resource
     * @return The taskflow id.
     */
    private String getTaskFlowIdFromPath(LibraryResource resource)
    {
        final String method = "getTaskFlowIdFromPath";
        String id = null;
        
        RepositoryReference reposRef = resource.getRepositoryReference();
        Name path = reposRef.getRepositoryPath();
        // Example: a last component "WEB-INF+flows+a.xml#a" decodes to "/WEB-INF/flows/a.xml#a".
        StringBuilder buffer = new StringBuilder(100);
        buffer.append("/");
        // Only the last path component is used. An empty path makes the index -1 and throws.
        String encodedId = path.get(path.size()-1);
        buffer.append(encodedId.replace('+','/')); // '+' stands for '/' in the encoded id
        id = buffer.toString();
        sLogger.logp(Level.FINEST, SOURCE_CLASS, method, "Decoded task flow id = [{0}]",id);
        return id;
    }

    public String[] getHandledClassNames()
    {
        // The shared static array is returned, so a caller that writes into it changes it for
        // every caller.
        return HANDLED_CLASSES;
    }

}
