/*
 * Serializable model for one parsed entry: an int id, a name, a url and a list of nested Taluka
 * items, each with a string id, a name and a spin value.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Maharastra implements Serializable{

    String name;
    int did;
    String url;
    ArrayList<Taluka> taluka;

    /**
     * Each field is assigned to itself, so a new instance keeps Java defaults (null and 0) until
     * the setters fill it.
     */
    public Maharastra() {
        this.name = name;
        this.did = did;
        this.url = url;
        this.taluka = taluka;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<Taluka> getTaluka() {
        return taluka;
    }

    public void setTaluka(ArrayList<Taluka> taluka) {
        this.taluka = taluka;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    /**
     * Static and Serializable, so it can be created without an outer Maharastra and the taluka
     * list serializes along with its owner.
     */
    public static class Taluka implements  Serializable {
        String tid;
        String taluka;
        /**
         * parseString1 sets only tid and taluka, so spin stays null on parsed entries.
         */
        String spin;

        public Taluka() {

            this.tid = tid;
            this.taluka = taluka;
            this.spin = spin;
        }

        public String getTaluka() {
            return taluka;
        }

        public void setTaluka(String taluka) {
            this.taluka = taluka;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getSpin() {
            return spin;
        }

        public void setSpin(String spin) {
            this.spin = spin;
        }
    }
}
