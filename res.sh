#!/usr/bin/env bash
# Build step (run by Maven): unpacks the AARs that Maven copied into target/aar/<scope>/, puts their
# classes on the class paths, links app and library res with Debian's aapt into target/app.apk and
# R (target/gen), and tells Robolectric where both are.
set -eu
t=target
rm -rf $t/aars $t/gen
mkdir -p $t/aars $t/gen $t/ids/values $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for f in $t/aar/*/*.aar; do
	d=$t/aars/$(basename "$f" .aar)
	unzip -qo "$f" -d "$d"
	out=$t/classes
	[[ $f == $t/aar/test/* ]] && out=$t/test-classes
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
	if [ -d "$d/res" ]; then
		# aapt v1 knows neither <id name=...> nor a format on an android: attr
		find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
			's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
	fi
done
# forward @id/ references in the AARs' layouts: declare every id of their R.txt
{
	echo '<resources>'
	cat $t/aars/*/R.txt | awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
	echo '</resources>'
} > $t/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -S $t/ids \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/gen -F $t/app.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
	"$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.apk" com.zalrodor.networktools \
	> $t/test-classes/com/android/tools/test_config.properties
