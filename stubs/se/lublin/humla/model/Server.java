// Stand-in for the voice library's server record, which is not served: a voice server and the
// account to use on it. A stored server has an id other than -1.
package se.lublin.humla.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Travels in Intents as a Parcelable; createFromParcel reads id, name, host, port, username and
 * password back in the order writeToParcel writes them, so both must change together.
 */
public class Server implements Parcelable {

    private final long id;
    private final String name, host, username, password;
    private final int port;

    public Server(long id, String name, String host, int port, String username, String password) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public long getId() {
        return id;
    }

    public boolean isSaved() {
        return id != -1;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeString(host);
        out.writeInt(port);
        out.writeString(username);
        out.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Server> CREATOR = new Creator<Server>() {
        @Override
        public Server createFromParcel(Parcel in) {
            return new Server(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public Server[] newArray(int size) {
            return new Server[size];
        }
    };
}
