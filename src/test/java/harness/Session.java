package harness;

import common.LoginInfo;
import common.Variables;
import entity.User;
import java.util.Calendar;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;

/** Logs the seeded ADMIN in the way MainMDI does, for tests. */
public class Session {

    private static EntityManager em;

    public static synchronized EntityManager login() {
        if (em == null) {
            em = Persistence.createEntityManagerFactory("PU").createEntityManager();
            User user = em.find(User.class, "ADMIN");
            LoginInfo.setUser(user, em);
            Variables.setEntityManager(em);
            LoginInfo.setYear(Calendar.getInstance().get(Calendar.YEAR));
        }
        return em;
    }

    /** A fresh entity manager to read back what a form stored. */
    public static EntityManager reader() {
        login();
        return Persistence.createEntityManagerFactory("PU").createEntityManager();
    }
}
