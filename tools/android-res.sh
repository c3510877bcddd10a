#!/usr/bin/env bash
# Links the app's resources with those of its Android libraries (AARs) and puts the libraries'
# classes on the class path, as Maven itself cannot: called by pom.xml at generate-sources.
#   $1: the build directory (target/)
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=() packages=com.xh.baselibrary
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # Debian's aapt does not know the short tag <id name="x"/>.
        [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        case "$dir" in
            */refresh-*)
                java -cp "$target/jarjar/*" org.pantsbuild.jarjar.Main process "$base/tools/jetify-rules.txt" \
                    "$dir/classes.jar" "$dir/classes-androidx.jar"
                mv "$dir/classes-androidx.jar" "$dir/classes.jar";;
        esac
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$package"
    fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    unzip -p "$aar" classes.jar > "$target/test-aar.jar" && unzip -qo "$target/test-aar.jar" -d "$target/test-classes"
done
rm -f "$target/test-aar.jar"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.xh.fabaowang
PROPS
