package db.query;

/**
 * Join between two entity types; holds no data.
 */
public class Join<SRC, DST> {

}
