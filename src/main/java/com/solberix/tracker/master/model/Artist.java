/*
 * Holds an artist's id, name and counts in final fields; the no-argument constructor sets each
 * count and the id to -1 and the name to empty.
 */
package com.solberix.tracker.master.model;

public class Artist {
    public final long id;
    public final String name;
    public final int songCount;
    public final int albumCount;

    public Artist(){
        id=-1;
        name="";
        songCount=-1;
        albumCount=-1;

    }
    /**
     * Takes albumCount before songCount, the reverse of the field order.
     */
    public Artist(long id,String name,int albumCount,int songCount){

        this.id=id;
        this.name=name;
        this.songCount=songCount;
        this.albumCount=albumCount;
    }


}
