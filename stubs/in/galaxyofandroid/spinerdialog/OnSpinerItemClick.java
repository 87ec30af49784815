// Stand-in for the searchable spinner dialog library's pick listener (in.galaxyofandroid.spinerdialog.OnSpinerItemClick):
// onClick(item, position in the full list).
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {

    void onClick(String item, int position);
}
