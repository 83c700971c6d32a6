package harness;

import form.MainMDI;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;

/** Logs the seeded ADMIN in through MainMDI's login, for tests. */
public class Session {

    private static EntityManager em;

    /**
     * Logs in only once per JVM. Later calls return the same manager.
     */
    public static synchronized EntityManager login() {
        if (em == null) {
            em = Persistence.createEntityManagerFactory("PU").createEntityManager();
            MainMDI.logIn(em, "ADMIN", "admin");
        }
        return em;
    }

    /** A fresh entity manager to read back what a form stored. */
    public static EntityManager reader() {
        login();
        // A new factory each time, so reads do not come from the login manager's cached entities.
        return Persistence.createEntityManagerFactory("PU").createEntityManager();
    }
}
