package com.norrivia.meterpad.common;

import com.norrivia.meterpad.Shared.IFunctionStorage;
import com.norrivia.meterpad.Shared.IPasswordStorage;
import com.norrivia.meterpad.Shared.IProgramStorage;
import com.norrivia.meterpad.Shared.IStorageProvider;
import com.norrivia.meterpad.Shared.ISysPrefs;

/**
 * The StorageProvider publishes interfaces needed by the IProcEng into
 * the database.  For MeterPad, we use SQLite.  A single DatabaseHandler
 * is shared with all the Storage providers.
 */
public class StorageProvider extends IStorageProvider {
    private static final String TAG = "StorageProvider";
    private IProgramStorage     m_programStorage;
    private ISysPrefs           m_sysPrefs;
    private IFunctionStorage    m_functionStorage;
    private IPasswordStorage    m_passwordStorage;
    private DatabaseHandler     m_dbh;

    /**
     * Creates on first use and keeps an instance of the program store
     * @return The IProgramStorage
     */
    public synchronized IProgramStorage GetProgramStorage() {
        // Each getter builds its store only once and returns the same instance afterwards;
        // synchronized keeps two threads from both seeing null and creating two stores.
        if (null == m_programStorage)
            m_programStorage = createProgramStorage(m_dbh);
        return m_programStorage;
    }

    /**
     * Creates on first use and keeps an instance of the System Preferences
     * @return The SysPrefs
     */
    public synchronized ISysPrefs GetSysPrefs() {
        if (null == m_sysPrefs)
            m_sysPrefs = createSysPrefs();
        return m_sysPrefs;
    }

    /**
     * Creates on first use and keeps an instance of the function store
     * @return The IFunctionStorage
     */
    public synchronized IFunctionStorage GetFunctionStorage() {
        if (null == m_functionStorage)
            m_functionStorage = createFunctionStorage(m_dbh);
        return m_functionStorage;
    }

    /**
     * Creates on first use and keeps an instance of the password store
     * @return The IPasswordStorage
     */
    synchronized public IPasswordStorage GetPasswordStorage() {
        // The password store is created by a hook that takes no database handler.
        if (null == m_passwordStorage)
            m_passwordStorage = createPasswordStorage();
        return m_passwordStorage;
    }

    /**
     * Constructor: create members and specify a name for debug messages
     * @param dbh The SQLite database handler
     */
    public StorageProvider(DatabaseHandler dbh) {
        super("Common-SQLite");
        // The handler is kept without a null check; a null here only shows when a database-backed
        // store is first created.
        m_dbh = dbh;
    }

    /**
     * Constructor: create members and specify a name for debug messages
     * Software that derives from this class may call it with a designated
     * name.
     * @param name Use this name in log files, maybe the derived class' name.
     * @param dbh The SQLite database handler
     */
    protected StorageProvider(DatabaseHandler dbh,String name) {
        // Derived classes pass their own name for log output, while the public constructor always
        // uses "Common-SQLite".
        super(name);
        m_dbh = dbh;
    }

    /*==============================================================================
     * The following protected hooks permit derived classes of this class to
     * supply their own storage implementations.
     *============================================================================*/

    // hook for program storage
    protected IProgramStorage createProgramStorage(DatabaseHandler dbh) {
        return new ProgramStorage(dbh);
    }
    // hook for function storage
    protected IFunctionStorage createFunctionStorage(DatabaseHandler dbh) {
        return new FunctionStorage(dbh);
    }
    // hook for System Preferences storage
    protected ISysPrefs createSysPrefs() {
        return new ISysPrefs();
    }
    // hook for password storage
    protected IPasswordStorage createPasswordStorage() {
        return new IPasswordStorage();
    }
}
