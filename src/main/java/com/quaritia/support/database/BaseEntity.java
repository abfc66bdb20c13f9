package com.quaritia.support.database;

import java.io.Serializable;

/**
 * Base type of the entities stored by the DAOs. The fields of a subclass are matched to table
 * columns by name (see ConventEntityUtil).
 */
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
