/*
 * Declares nothing; the table names and columns are kept in the separate *Columns classes.
 */
package com.syletro.itouhu.db;

public final class DbContract
{
}
