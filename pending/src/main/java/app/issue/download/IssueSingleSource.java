package app.issue.download;

public final class IssueSingleSource implements s1.c.y {
    public final LibraryItemDownloader owner;

    public IssueSingleSource(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void a(s1.c.w emitter) {
        // Refreshes the item info and emits its Boolean result to the emitter.
        Boolean result = owner.refreshItemInfo(false);
        ((s1.c.e0.e.f.b.a) emitter).a(result);
    }
}
