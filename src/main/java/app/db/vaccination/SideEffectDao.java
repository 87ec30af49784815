package app.db.vaccination;

/**
 * Declares no methods, so callers need the SideEffectDaoImpl type to reach its queries.
 */
public interface SideEffectDao {
}
