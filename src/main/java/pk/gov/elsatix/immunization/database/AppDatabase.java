package pk.gov.elsatix.immunization.database;

import a.q.d_2;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;

import app.db.vaccination.PersonDao;
import app.db.vaccination.ScheduleDao;
import app.db.vaccination.SideEffectDao;

import java.util.concurrent.Executor;

public abstract class AppDatabase extends d_2 {

    public static AppDatabase instance = null;

    public abstract ScheduleDao getPersonDao();

    public abstract PersonDao getScheduleDao();

    public abstract SideEffectDao getSideEffectDao();

    public static AppDatabase getInstance(Context context) {

        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            if ("immunization".trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            d_2.b_2 journalMode = d_2.b_2.AUTOMATIC;
            d_2.c_2 migrationContainer = new d_2.c_2();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor queryExecutor = ArchTaskExecutor.getIOThreadExecutor();
            a.s.a.g.c_2 factory = new a.s.a.g.c_2();
            // queries on the main thread are allowed, migrations are required
            a.q.a_2 configuration = new a.q.a_2(applicationContext, "immunization", factory, migrationContainer, null, true,
                    journalMode.a(applicationContext), queryExecutor, true, null);

            // the generated implementation class is looked up by name
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName).replace('.', '_')
                    + "_Impl";
            Object implementation;
            try {
                implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(new StringBuilder("cannot find implementation for ")
                        .append(AppDatabase.class.getCanonicalName()).append(". ").append(implName).append(" does not exist")
                        .toString());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(new StringBuilder("Cannot access the constructor")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            } catch (InstantiationException e) {
                throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            }
            d_2 database = (d_2) implementation;
            database.b(configuration);
            instance = (AppDatabase) database;
        }
        return instance;
    }

}
