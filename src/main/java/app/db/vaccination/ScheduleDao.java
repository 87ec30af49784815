package app.db.vaccination;

/**
 * Declares no methods, so callers need the ScheduleDaoImpl type to reach its queries.
 */
public interface ScheduleDao {
}
